package com.prilanix.batterymeter.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadata
import android.media.MediaPlayer
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity
import com.prilanix.batterymeter.ui.activities.MainActivity
import com.prilanix.batterymeter.ui.activities.SplashActivity
import com.prilanix.batterymeter.utils.battery.Estimate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AlarmSoundPlayer
import unnamed.BatterySnapshot
import unnamed.BatteryServiceBinder
import unnamed.BatteryServiceListener
import unnamed.BatteryStateTracker
import unnamed.BatteryTimeEstimator
import unnamed.ChargeSessionRepository
import unnamed.ChargeStateMonitor
import unnamed.ChargingSessionStats
import unnamed.DrainSampler
import unnamed.DurationFormatter
import unnamed.EstimateDirection
import unnamed.Estimators
import unnamed.LiveStatsStore
import unnamed.NotificationInfoItem
import unnamed.NotificationItem
import unnamed.SampleLogger
import unnamed.SharedPrefsManager
import unnamed.TrackInfo
import unnamed.WidgetUpdater
import unnamed.estimateChargeRate
import unnamed.estimateRemainingTimeMillis
import unnamed.getBatteryVoltage
import unnamed.isDeviceCharging
import unnamed.isTemperatureUnit
import unnamed.readBatteryStatus
import unnamed.readCurrentNow
import unnamed.resolveCurrent
import unnamed.temperatureCelsius
import unnamed.voltageFromRaw

class BatteryService : LifecycleService() {

    /**
     * The binder holds the service only weakly, so a client holding the binder does not keep the
     * service object reachable.
     */
    val binder = BatteryServiceBinder(WeakReference(this))
    val listeners = ArrayList<BatteryServiceListener>()
    val started = AtomicBoolean(false)
    /**
     * This is read from the Default-dispatcher loops while listeners change on the main thread.
     */
    @Volatile
    var listenerCount = 0
    @Volatile
    var isCharging = false
    var pluggedIn = false
    var batteryProtection = false
    var mediaController: MediaController? = null
    var lastBatteryCycles: Float = -1f
    var batteryIntent: Intent? = null
    var estimateText: String? = null
    var estimateValue: Float = 0f
    var currentMilliamps: Int? = null
    var chargePercent: Int? = null

    var showTemperature: Boolean = false
    var showRemaining: Boolean = false

    var lastSampleTime = System.currentTimeMillis()

    var alarmJob: Job? = null
    var graceJob: Job? = null
    var limitAlarmEnabled = false
    @Volatile
    var alarmActive = false
    var alarmRinging = false
    var alarmTitle: String? = null
    var alarmSubtitle: String? = null

    var sampleInitialized = false

    var chargeRate: Float = 0f
    var chargerType = TYPE_CHARGER
    var lastLimitPing = 0L

    var lastStatusText: String? = null

    var pendingText: String? = null
    var updateScheduled = false
    var pendingForce = false
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var lastNotifyTime = 0L

    var lastNotificationId: Int? = null
    var foregroundActive = false
    var pendingItems: ArrayList<NotificationItem>? = null

    val chargeSessionRepository by lazy { ChargeSessionRepository(this) }

    val notificationReceiverImpl = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val txt = intent.getParcelableArrayListExtra<NotificationItem>("EC7l5PKNQCltGPH1CpJNeL6goe6FZmAL")
            pendingItems = txt

            if (SharedPrefsManager.isNotificationMirrorEnabled()) {
                listeners.forEach { listener -> txt?.let { list -> listener.onNotificationsChanged(list) } }
            }
        }
    }
    var mediaInfo: TrackInfo? = null
    var alarmPlayer: MediaPlayer? = null
    val mediaCallbackImpl = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            super.onMetadataChanged(metadata)
            if (metadata == null) return
            updateMetadata(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            super.onPlaybackStateChanged(state)
            when (state?.state) {
                PlaybackState.STATE_STOPPED, PlaybackState.STATE_NONE, PlaybackState.STATE_ERROR -> {
                    mediaJob?.cancel()
                    mediaInfo = null
                    listeners.forEach { it.onTrackChanged(null) }
                }
                PlaybackState.STATE_PLAYING -> {
                    startMediaProgressTracking(mediaController)
                    updateMetadata(mediaController?.metadata)
                }
                PlaybackState.STATE_PAUSED -> {
                    startMediaProgressTracking(mediaController)
                    updateMetadata(mediaController?.metadata)
                    mediaJob?.cancel()
                }
                else -> {
                    startMediaProgressTracking(mediaController)
                    updateMetadata(mediaController?.metadata)
                }
            }
        }

        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
            mediaJob?.cancel()
            mediaInfo = null
            listeners.forEach { it.onTrackChanged(null) }
        }
    }

    var mediaPlaying = false
    var mediaPosition = 0L
    var mediaDuration = 0L

    val mediaReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val token = intent?.getParcelableExtra<MediaSession.Token>("sessionToken")
            connectMediaSession(token)
        }
    }


    fun updateMetadata(metadata: MediaMetadata?) {
        if (metadata == null) return

        val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
        val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        val album = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)

        // Metadata with no title, artist or art clears the track, as if playback had stopped.
        if (title == null && artist == null && album == null) {
            mediaInfo = null
            if (SharedPrefsManager.isMediaControlsEnabled()) listeners.forEach { it.onTrackChanged(null) }
            return
        }

        mediaInfo = TrackInfo(title, artist, album)
        if (SharedPrefsManager.isMediaControlsEnabled()) listeners.forEach { it.onTrackChanged(mediaInfo) }
    }


    val batteryManagerLazy = lazy {
        getSystemService(BATTERY_SERVICE) as? BatteryManager
    }
    var batteryMonitor: BatteryTimeEstimator? = null
    var mediaJob: Job? = null

    val powerReceiver = BatteryEventReceiver(this)

    var alarmDeadline: Long = 0L

    var isMonitoringFlag: Job? = null

    val dispatcherHolder = CoroutineExceptionHandler { _, throwable ->
        Log.e("BatteryService", "Coroutine failed", throwable)
    }

    // Sends the notification text that was held back by the one-second throttle
    val pendingUpdate = Runnable {
        // The scheduled flag is cleared before the null check, so a later call can queue a new
        // post even when nothing was pending.
        updateScheduled = false
        val text = pendingText ?: return@Runnable
        val force = pendingForce
        pendingText = null
        pendingForce = false
        showNotification(text, force)
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Every setup step is in one try, so an exception skips all the steps after it.
        try {
            createNotificationChannels()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "battery_limit_channel",
                    "Battery limit reminder notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "Notification channel for battery limit alerts"
                getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "battery_discharge_limit_channel",
                    "Battery discharge limit reminder notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "Notification channel for battery discharge limit alerts"
                getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "battery_temperature_limit_channel",
                    "Battery temperature limit reminder notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "Notification channel for battery temperature alerts"
                getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }

            batteryMonitor = BatteryTimeEstimator(this)

            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
            intentFilter.addAction(Intent.ACTION_USER_PRESENT)
            registerReceiver(powerReceiver, intentFilter)

            LocalBroadcastManager.getInstance(this)
                .registerReceiver(notificationReceiverImpl, IntentFilter("com.prilanix.batterymeter.NOTIFICATION_LISTENER"))
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mediaReceiver, IntentFilter("com.prilanix.batterymeter.TRACK_INFO"))
            isCharging = isDeviceCharging(this)


            // registerReceiver with a null receiver only returns the sticky ACTION_BATTERY_CHANGED
            // intent. pluggedIn is true for any non-zero EXTRA_PLUGGED.
            val batteryStatus =
                IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { intentFilter1 ->
                    registerReceiver(null, intentFilter1)
                }
            pluggedIn = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0

            // The monitor can ask for a fresh evaluation. It re-reads the sticky battery intent
            // and passes it through the same receiver path.
            ChargeStateMonitor.listener = {
                registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { batteryChanged ->
                    powerReceiver.onReceive(this, batteryChanged)
                }
            }
            // On start, the stored session start of the current state is cleared: the charge start
            // when plugged in, the discharge start otherwise.
            if (pluggedIn) {
                synchronized(BatteryStateTracker) {
                    if (SharedPrefsManager.getChargeSessionStart() != null) {
                        SharedPrefsManager.setChargeSessionStart(null)
                    }
                }
            } else {
                synchronized(BatteryStateTracker) {
                    if (SharedPrefsManager.getDischargeSessionStart() != null) {
                        SharedPrefsManager.setDischargeSessionStart(null)
                    }
                }
            }


            pendingItems = NotificationListenerState.getInstance().notifications
            val listenerState = NotificationListenerState.getInstance()
            connectMediaSession(listenerState.mediaSession?.token)
            listenerState.serviceStopped = false
            NotificationListenerState.getInstance().serviceStopped = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        when (intent?.action) {
            ACTION_START -> {
                foregroundActive = true
                if (isActive() && !isMonitoring()) {
                    startBatteryMonitoring()
                }
                val statusText = getString(if (isCharging) R.string.charging else R.string.discharging)
                val percent = estimateText
                val timeText = if (isCharging) " \u2022 ${currentMilliamps} mA" else ""
                val text = buildString {
                    append(statusText)
                    append(" \u2022 ")
                    append(percent)
                    append(timeText)
                }
                showNotification(text)
            }
            ACTION_STOP -> {
                foregroundActive = false
                lastNotificationId = null
                lastStatusText = null
                stopForeground(true)
                stopSelf()
            }
            ACTION_STOP_VIA_BUTTON -> {
                listeners.forEach { it.onServiceStopped() }
                foregroundActive = false
                lastNotificationId = null
                lastStatusText = null
                stopForeground(true)
                stopSelf()
            }
            ACTION_STOP_ALARM -> {
                // The grace period only starts if some alert was active or shown. The alarm
                // notifications are cancelled either way.
                val hadAlarm = alarmActive || showTemperature || showRemaining
                if (hadAlarm) startLimitAlarmGrace()
                cancelAlarmNotifications()
            }
            ACTION_REFRESH_NOTIFICATION -> {
                if (foregroundActive) {
                    // buildNotificationText suspends, so it runs in a coroutine. The result is
                    // forced past the same-id skip in showNotification.
                    lifecycleScope.launch(dispatcherHolder) {
                        showNotification(buildNotificationText(), true)
                    }
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        try {
            WidgetUpdater.update(this)
        } catch (e: Exception) {
        }
        NotificationListenerState.getInstance().serviceStopped = true
        ChargeStateMonitor.listener = null
        mediaJob?.cancel()
        isMonitoringFlag?.cancel()
        isMonitoringFlag = null
        mediaJob = null
        try {
            mediaController?.unregisterCallback(mediaCallbackImpl)
            mediaController = null
        } catch (e: Exception) {
        }
        try {
            unregisterReceiver(powerReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiverImpl)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaReceiver)
        } catch (e: Exception) {
        }
        super.onDestroy()
        // Removing handler callbacks keeps a queued pendingUpdate from posting a notification
        // after destroy.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * All listeners are dropped on unbind. Any held-back notification text is posted and media
     * polling stops, since listenerCount is now 0.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        listeners.clear()
        listenerCount = 0
        flushPendingNotification()
        mediaJob?.cancel()
        mediaJob = null
        return super.onUnbind(intent)
    }

    /**
     * A new listener is sent the current state: battery intent, estimate, current, limit alerts,
     * alarm, mirrored notifications and media. A duplicate add sends nothing, but both paths still
     * start monitoring when it is needed.
     */
    fun addListener(listener: BatteryServiceListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            listenerCount = listeners.size

            batteryIntent?.let { listener.onBatteryIntent(it) }
            estimateText?.let { listener.onEstimateChanged(it, estimateValue, isCharging) }
            currentMilliamps?.let { mA -> if (chargePercent != null) listener.onCurrentChanged(mA) }
            if (showTemperature) listener.onChargeLimitAlert(SharedPrefsManager.getChargeLimit())
            if (showRemaining) listener.onDischargeLimitAlert(SharedPrefsManager.getDischargeLimit())
            if (alarmActive) listener.onAlarmChanged(alarmTitle, alarmSubtitle, true)
            if (SharedPrefsManager.isNotificationMirrorEnabled()) pendingItems?.let { listener.onNotificationsChanged(it) }
            if (SharedPrefsManager.isMediaControlsEnabled()) {
                listener.onTrackChanged(mediaInfo)
                // Media polling is restarted only when no poll job is running, so several
                // listeners share one job.
                if (listeners.size > 0 && (mediaJob == null || mediaJob?.isActive != true)) {
                    startMediaProgressTracking(mediaController)
                }
                listener.onPlaybackProgress(mediaPosition, mediaDuration, mediaPlaying)
            }
        }
        if (isActive() && !isMonitoring()) {
            startBatteryMonitoring()
        }
    }

    /**
     * The previous poll is cancelled before the enablement check, so turning media controls off or
     * losing all listeners stops polling.
     */
    fun startMediaProgressTracking(mediaController: MediaController?) {
        if (mediaController == null) return
        mediaJob?.cancel()
        if (!SharedPrefsManager.isMediaControlsEnabled() || listenerCount == 0) return

        mediaJob = lifecycleScope.launch(Dispatchers.Default + dispatcherHolder) {
            while (isActive && listenerCount > 0) {
                // A missing duration is reported as 1, not 0. A missing playback state reports
                // position 0 and not playing.
                val duration = mediaController.metadata?.getLong(MediaMetadata.METADATA_KEY_DURATION) ?: 1L
                val position = mediaController.playbackState?.position ?: 0L
                mediaDuration = duration
                mediaPosition = position
                mediaPlaying = mediaController.playbackState?.state == PlaybackState.STATE_PLAYING
                withContext(Dispatchers.Main) {
                    listeners.forEach { it.onPlaybackProgress(position, duration, mediaPlaying) }
                }
                delay(1000L)
            }
        }
    }

    fun isMonitoring(): Boolean { return isMonitoringFlag?.isActive == true }

    fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("battery_service_channel", "Battery discharging persistent notification", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.description = "This notification is shown when the battery is discharging"
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(notificationChannel)
            val chargingChannel = NotificationChannel("battery_charging_service_channel", "Battery charging persistent notification", NotificationManager.IMPORTANCE_LOW)
            chargingChannel.description = "This notification is shown when the battery is charging"
            notificationManager.createNotificationChannel(chargingChannel)
        }
    }

    fun launchChargingAnimation(context: Context) {
        val tStart = SystemClock.elapsedRealtime()
        try {
            val intent = Intent(context, BatteryChargingAnimationActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(intent)
        } catch (e: Throwable) {
        }
        // The animation count is updated even when the activity could not be started.
        SharedPrefsManager.updateAnimationStats(1, 0)
        lifecycleScope.launch(Dispatchers.Main + dispatcherHolder) {
            Log.d("BatteryService", "Charging animation requested ${SystemClock.elapsedRealtime() - tStart} ms ago")
        }
    }

    fun createMainPendingIntent(requestCode: Int): PendingIntent {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * A negative stored total means it has not been built yet. Once it exists, only positive
     * amounts are added to it.
     */
    suspend fun saveObservedCharge(amount: Float) {
        if (!(SharedPrefsManager.getObservedChargePoints() < 0f)) {
            if (amount > 0f) {
                val accumulated = SharedPrefsManager.getObservedChargePoints() + amount
                SharedPrefsManager.mPref.edit().putFloat("observed_charge_points_v1", accumulated).apply()
            }
            return
        }
        // No observed total yet: rebuild it from the stored charge sessions
        val sessions = chargeSessionRepository.getAllSessions()
        // The count starts from the earliest session start. If there are no sessions or that start
        // is not positive, it uses the current time.
        val since = sessions.minOfOrNull { it.startTime }?.takeIf { it > 0L } ?: System.currentTimeMillis()
        SharedPrefsManager.mPref.edit().putLong("observed_cycles_since_v1", since).apply()
        var total = 0f
        for (session in sessions) {
            // Only sessions that moved forward in time and gained level count. For example,
            // sessions 20→80 and 50→90 add up to 100, while a 70→60 session adds nothing.
            if (session.endTime > session.startTime && session.endLevel > session.startLevel) {
                total += session.endLevel - session.startLevel
            }
        }
        SharedPrefsManager.mPref.edit().putFloat("observed_charge_points_v1", total).apply()
    }



    /**
     * Throttles the persistent notification to one post per 1000 ms. A call inside the window
     * keeps only the latest text, ORs in the force flag and schedules a single delayed post for
     * the rest of the window. For example, a last post at 10,000 ms and a call at 10,400 ms
     * schedule pendingUpdate 600 ms later.
     */
    fun showNotification(text: String, forceUpdate: Boolean = false) {
        val now = SystemClock.elapsedRealtime()
        val interval = 1000L
        if (now - lastNotifyTime < interval) {
            pendingText = text
            pendingForce = pendingForce || forceUpdate
            if (!updateScheduled) {
                updateScheduled = true
                mainHandler.postDelayed(pendingUpdate, interval - (now - lastNotifyTime))
            }
            return
        }
        lastNotifyTime = now
        // The charging and discharging notifications use different ids, and the other id is
        // cancelled below, so only one of the two is shown at a time.
        val notificationId = if (isCharging) 5345 else 7567

        val screenOn = isScreenOn()
        val isTicking = listeners.any { it.isVisible() }
        // A text with the same id and no force is not reposted while the screen is off or a
        // listener is visible. It is kept in lastStatusText so flushPendingNotification can post
        // it once no listener needs the screen.
        if (lastNotificationId == notificationId && !forceUpdate) if (!screenOn || isTicking) { lastStatusText = text; return }
        lastStatusText = null

        try {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(if (isCharging) 7567 else 5345)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        val openAppIntent = Intent(this, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val contentIntent = PendingIntent.getActivity(
            this, 0, openAppIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(this, if (isCharging) "battery_charging_service_channel" else "battery_service_channel")
            .setSmallIcon(R.drawable.ic_mono_app_icon_24)
            .setShowWhen(false)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(
                if (SharedPrefsManager.mPref.getBoolean("n0t1fl0cksc4n", true)) NotificationCompat.VISIBILITY_PUBLIC
                else NotificationCompat.VISIBILITY_SECRET
            )
            .setContentText(text)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        val notification: Notification = builder.build()

        try {
            // lastNotificationId is set only after startForeground succeeds, so a failed post is
            // not treated as already showing.
            startForeground(notificationId, notification)
            lastNotificationId = notificationId
        } catch (_: Exception) {
        }
    }

    fun isScreenOn(): Boolean {
        val powerManager = getSystemService(POWER_SERVICE) as? PowerManager
        return powerManager?.isInteractive == true
    }

    /**
     * Nothing is sampled while isCharging is set. The enabled flag is checked again under the lock
     * because it can change between the two reads.
     */
    fun recordSample(charging: Boolean) {
        if (isCharging) return
        val enabled = synchronized(DrainSampler) { DrainSampler.isEnabled }
        if (!enabled) return
        val level: Int = chargeRate.toInt()
        val chargeCounter: Long = batteryManagerLazy.value?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: 0L
        val now = SystemClock.elapsedRealtime()
        synchronized(DrainSampler) {
            if (DrainSampler.isEnabled) {
                DrainSampler.addSample(chargeCounter, level, now)
                DrainSampler.charging = charging
            }
        }
    }

    /**
     * Re-entry while an alarm is active is ignored. A 300000 ms (5 minute) timer stops the alarm
     * even if nobody dismisses it.
     */
    fun playAlarmSound() {
        if (alarmActive) return
        alarmActive = true
        listeners.forEach { it.onAlarmChanged(alarmTitle, alarmSubtitle, true) }
        alarmJob?.cancel()
        alarmJob = lifecycleScope.launch(dispatcherHolder) {
            delay(300000L)
            alarmJob = null
            Log.d("BatteryService", "Alarm hit its 5 minute ceiling, silencing")
            stopAlarm()
        }
        // The player is created off the main thread. If the alarm was stopped in the meantime, the
        // new player is released instead of started.
        lifecycleScope.launch(Dispatchers.Default + dispatcherHolder) {
            val player = AlarmSoundPlayer.create(this@BatteryService)
            withContext(Dispatchers.Main) {
                if (alarmActive) {
                    alarmPlayer = player
                    player?.start()
                } else {
                    player?.release()
                }
            }
        }
    }

    /**
     * After ALARM_GRACE_MS (300000 ms), the current sticky battery intent is fed back into
     * powerReceiver so the limits are checked again. Restarting the grace cancels the previous
     * wait.
     */
    fun startLimitAlarmGrace() {
        alarmDeadline = SystemClock.elapsedRealtime() + ALARM_GRACE_MS
        graceJob?.cancel()
        graceJob = lifecycleScope.launch(Dispatchers.Main + dispatcherHolder) {
            delay(ALARM_GRACE_MS)
            val batteryChanged = runCatching {
                registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            }.getOrNull() ?: return@launch
            powerReceiver.onReceive(this@BatteryService, batteryChanged)
        }
    }

    /**
     * The service needs live sampling while any listener is bound or the device is charging.
     */
    fun isActive(): Boolean = listenerCount > 0 || isCharging

    /**
     * Any previous loop is cancelled first, so at most one sampling loop runs. The loop ends
     * itself once isActive() is false, meaning no listener is bound and the device is not
     * charging.
     */
    fun startBatteryMonitoring() {
        isMonitoringFlag?.cancel()
        isMonitoringFlag = lifecycleScope.launch(Dispatchers.Default + dispatcherHolder) {
            // isActive here is the coroutine's own flag. The isActive() call on the next line is
            // the service check.
            while (isActive) {
                if (!isActive()) return@launch
                try {
                    var current = 0
                    if (isCharging && SharedPrefsManager.useEstimatedChargingCurrent()) {
                        try {
                            val snapshot = BatterySnapshot.from(this@BatteryService)
                            ChargeStateMonitor.onSnapshot(snapshot)
                            val estimate: Estimate = Estimators.current.estimate(
                                snapshot,
                                snapshot.plugged != 0 && snapshot.status == 2 ||
                                    ChargeStateMonitor.isCharging(snapshot.status, snapshot.plugged)
                            )
                            val reading = resolveCurrent(this@BatteryService, snapshot, estimate)
                            current = reading.currentMa
                            // Only the first estimated sample of a run starts the session stats
                            // and fixes the charger type. The type comes from snapshot.plugged
                            // when positive, else from EXTRA_PLUGGED of the last battery intent,
                            // else 1.
                            if (!sampleInitialized) {
                                ChargingSessionStats.start(snapshot.level)
                                sampleInitialized = true
                                chargerType = snapshot.plugged.takeIf { it > 0 }
                                    ?: batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1)
                                    ?: 1
                            }
                            // Measured power in watts is |mA × mV| / 1,000,000. For example, 1500
                            // mA at 4200 mV gives 6.3 W.
                            val power = if (reading.usesEstimatedPower) {
                                estimate.rawPowerW.toFloat()
                            } else {
                                val voltage = snapshot.voltageMv ?: voltageFromRaw(snapshot.rawVoltage)
                                abs(current * voltage / 1E06F)
                            }
                            // Status 5 is a full battery: close the session instead of adding a sample
                            if (snapshot.status != 5) {
                                ChargingSessionStats.addSample(
                                    power,
                                    snapshot.level,
                                    snapshot.health,
                                    snapshot.isPresent,
                                    snapshot.plugged,
                                    estimate,
                                    snapshot.cycleCount,
                                    snapshot.capacity,
                                    snapshot.timestamp,
                                    snapshot.voltageMv ?: voltageFromRaw(snapshot.rawVoltage)
                                )
                            } else {
                                val level = snapshot.level
                                val timestamp = snapshot.timestamp
                                synchronized(ChargingSessionStats) {
                                    if (ChargingSessionStats.isRecording) {
                                        ChargingSessionStats.finish(level, timestamp)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // If anything on the estimate path fails, the raw current reading is
                            // used instead, so the sample still goes out.
                            current = readCurrentNow(this@BatteryService)
                        }
                    } else {
                        current = readCurrentNow(this@BatteryService)
                    }

                    if (pluggedIn) {
                        synchronized(BatteryStateTracker) {
                            if (SharedPrefsManager.getChargeSessionStart() != null) {
                                SharedPrefsManager.setChargeSessionStart(null)
                            }
                        }
                        if (chargeRate > 0f) {
                            BatteryStateTracker.recordChargingSample(
                                System.currentTimeMillis(),
                                chargeRate.toInt(),
                                SystemClock.elapsedRealtime()
                            )
                        }
                        BatteryStateTracker.lastChargeCycle()?.let { cycle ->
                            if (cycle.timestamp != lastSampleTime) {
                                lastSampleTime = cycle.timestamp
                                lastBatteryCycles = cycle.level?.toFloat() ?: -1f
                            }
                        }
                    } else {
                        synchronized(BatteryStateTracker) {
                            if (SharedPrefsManager.getDischargeSessionStart() != null) {
                                SharedPrefsManager.setDischargeSessionStart(null)
                            }
                        }
                        if (chargeRate > 0f) {
                            BatteryStateTracker.recordDischargingSample(
                                System.currentTimeMillis(),
                                chargeRate.toInt(),
                                SystemClock.elapsedRealtime()
                            )
                        }
                    }
                    // currentMilliamps and chargePercent are set together. addListener only
                    // replays the current once chargePercent is non-null.
                    val rate = estimateChargeRate(current)
                    currentMilliamps = current
                    chargePercent = rate
                    val status = batteryIntent?.let { readBatteryStatus(it) } ?: 0
                    val watts = abs(current * (batteryIntent?.let { getBatteryVoltage(it) } ?: 0) / 1E06F)
                    LiveStatsStore.record(current, status, watts, isCharging, getTemperatureC())
                    SampleLogger.append(
                        this@BatteryService,
                        SampleLogger.Sample(
                            System.currentTimeMillis(),
                            current,
                            status,
                            watts,
                            getTemperatureC(),
                            batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
                        )
                    )
                    val now = System.currentTimeMillis()
                    // Widgets refresh at most every 3000 ms and only while the screen is on, even
                    // though sampling runs every second.
                    if (now - lastLimitPing >= 3000L && isScreenOn()) {
                        lastLimitPing = now
                        WidgetUpdater.update(this@BatteryService)
                    }
                    // Listeners are called on the main thread. The loop itself runs on
                    // Dispatchers.Default.
                    withContext(Dispatchers.Main) {
                        listeners.forEach { it.onCurrentChanged(current) }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w("BatteryService", "Sampling iteration failed, retrying next tick", e)
                }
                delay(1000L)
            }
        }
    }

    /**
     * This does nothing unless a text was held back by the screen or visibility check. It prefers
     * the newer throttled text, drops the queued runnable and resets lastNotifyTime to 0 so the
     * throttle posts it at once.
     */
    fun flushPendingNotification() {
        if (lastStatusText == null) return
        val text = pendingText ?: lastStatusText ?: return
        val force = pendingForce
        mainHandler.removeCallbacks(pendingUpdate)
        updateScheduled = false
        pendingText = null
        pendingForce = false
        lastNotifyTime = 0L
        showNotification(text, force)
    }

    suspend fun buildNotificationText(): String {
        // The selected items are stored as key strings, with "percent" as the default. Unknown
        // keys are dropped, and a missing set falls back to PERCENT.
        val selected: Set<NotificationInfoItem> = SharedPrefsManager.mPref
            .getStringSet("534l534lj5k43j5lkj", setOf("percent"))
            ?.mapNotNull { name -> NotificationInfoItem.values().firstOrNull { enumItem -> enumItem.key == name } }
            ?.toSet()
            ?: setOf(NotificationInfoItem.PERCENT)
        val result = StringBuilder()
        if (selected.contains(NotificationInfoItem.PERCENT)) {
            result.append(" • ${estimateText}")
        }
        if (selected.contains(NotificationInfoItem.TEMPERATURE)) {
            val tc = getTemperatureC()
            result.append(
                " • " + if (SharedPrefsManager.isTemperatureUnit("fahrenheit")) "%.1f°F".format(tc * 9f / 5f + 32f)
                else "%.1f°C".format(tc)
            )
        }
        if (selected.contains(NotificationInfoItem.REMAINING_TIME)) {
            val r = computeRemainingTime()
            result.append(" • $r")
        }
        if (selected.contains(NotificationInfoItem.WATTAGE)) {
            val mA = currentMilliamps ?: 0
            val vN = batteryIntent?.let { getBatteryVoltage(it) } ?: 0
            // Both values are scaled to base units before multiplying. For example, 4000 mV and
            // 1500 mA give 6.00W.
            val watts = abs(vN / 1000.0 * mA / 1000.0)
            result.append(" • ${"%.2fW".format(watts)}")
        }
        if (selected.contains(NotificationInfoItem.AMPERES)) {
            val amps = currentMilliamps ?: 0
            result.append(" • ${abs(amps)}mA")
        }
        // Only the estimate for the current direction is shown, and only if that direction's item
        // is selected.
        if (selected.contains(NotificationInfoItem.CHARGING_TIME) || selected.contains(NotificationInfoItem.DISCHARGE_TIME)) {
            val est = BatteryStateTracker.currentEstimate()
            if (est != null) {
                val item = when (est.direction) {
                    EstimateDirection.CHARGING -> NotificationInfoItem.CHARGING_TIME
                    EstimateDirection.DISCHARGING -> NotificationInfoItem.DISCHARGE_TIME
                }
                if (selected.contains(item)) result.append(" • ${est.text}")
            }
        }
        // Charging takes precedence. Plugged in but not charging shows battery protection or
        // plugged-in, and anything else shows discharging.
        val label = when {
            isCharging -> getString(R.string.notification_prefix_charging)
            pluggedIn -> getString(if (batteryProtection) R.string.status_battery_protection else R.string.history_plugged_in)
            else -> getString(R.string.notification_prefix_discharging)
        }
        return StringBuilder(label).append(result).toString()
    }

    /**
     * A null token leaves the current controller in place. The callback is registered only if the
     * new session already reports a playback state.
     */
    fun connectMediaSession(token: MediaSession.Token?) {
        if (token != null) {
            try { mediaController?.unregisterCallback(mediaCallbackImpl); mediaController = null } catch (_: Exception) {
            }
            mediaController = MediaController(this, token)
            if (mediaController?.playbackState != null) {
                updateMetadata(mediaController?.metadata)
                startMediaProgressTracking(mediaController)
                mediaController?.registerCallback(mediaCallbackImpl)
            }
        }
    }

    fun cancelAlarmNotifications() {
        stopAlarm()
        try {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(102)
            manager.cancel(103)
            manager.cancel(104)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    suspend fun computeRemainingTime(): String {
        return DurationFormatter.format(readChargeCounterAsync())
    }

    /**
     * A missing BatteryManager or a failing read both give 0.
     */
    fun getChargeCounter(): Long {
        val counter = runCatching {
            batteryManagerLazy.value?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        }.getOrNull()
        return counter ?: 0L
    }

    fun stopAlarm() {
        alarmJob?.cancel()
        alarmJob = null
        alarmActive = false
        alarmTitle = null
        alarmSubtitle = null
        listeners.forEach { it.onAlarmChanged(null, null, false) }
        try { alarmPlayer?.stop() } catch (_: Throwable) {
        }
        try { alarmPlayer?.release() } catch (_: Throwable) {
        }
        alarmPlayer = null
    }

    fun getTemperatureC(): Float {
        val temp = temperatureCelsius(batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0)
        return temp
    }

    suspend fun readChargeCounterAsync(): Long = estimateRemainingTimeMillis(applicationContext).toLong()


    /**
     * Removing the last listener stops media polling. Battery monitoring stops itself on its next
     * tick if the device is not charging.
     */
    fun removeListener(pd: BatteryServiceListener) {
        listeners.remove(pd)
        listenerCount = listeners.size
        flushPendingNotification()
        if (listeners.size == 0) {
            mediaJob?.let { it.cancel(); mediaJob = null }
        }
    }

    // --- added for design ---
    /** True while the charging screen is shown; the charging screen sets and clears it. */
    var chargingScreenActive = false

    /**
     * The charging screen gained or lost window focus. A notification held back while a listener
     * was visible is posted once none is.
     */
    fun onScreenFocusChanged() {
        if (listeners.none { it.isVisible() }) flushPendingNotification()
    }
}

const val TYPE_CHARGER = 1
const val ALARM_GRACE_MS = 300000L

private const val ACTION_START = "start_service"
private const val ACTION_STOP = "stop_service"
private const val ACTION_STOP_VIA_BUTTON = "stop_service_via_button"
private const val ACTION_STOP_ALARM = "stop_alarm_action"
private const val ACTION_REFRESH_NOTIFICATION = "refresh_notification_action"
