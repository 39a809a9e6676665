/*
 * Runs the long-lived battery service: it listens to power, screen and battery broadcasts, keeps
 * the latest battery state in fields, and passes each change to bound listeners and to a throttled
 * foreground notification. BatteryEventReceiver is the main entry point. ACTION_BATTERY_CHANGED
 * updates the level, the charging flags and the level text, raises the charge, discharge and
 * temperature limit alerts, and starts the one-second sampling loop while a listener is bound or
 * the phone is charging. Plug and unplug events write charge and discharge anchors to preferences,
 * start database work on IO coroutines and reset the alarm latches. The media session and the
 * notification-list broadcast are passed on to listeners only when their preferences are on.
 */
package com.prilanix.batterymeter.services

import android.app.KeyguardManager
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
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity
import com.prilanix.batterymeter.ui.activities.MainActivity
import com.prilanix.batterymeter.ui.activities.SplashActivity
import com.prilanix.batterymeter.utils.battery.BatteryReadings
import com.prilanix.batterymeter.utils.battery.CapacityEstimator2
import com.prilanix.batterymeter.utils.battery.CurrentSource
import com.prilanix.batterymeter.utils.battery.Estimate
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AlarmSoundPlayer
import unnamed.BatteryHistoryRepository
import unnamed.BatteryPrefs
import unnamed.BatteryServiceBinder
import unnamed.BatteryServiceListener
import unnamed.BatterySample
import unnamed.BatteryStateTracker
import unnamed.BatteryTimeEstimator2
import unnamed.BatteryUtils
import com.prilanix.batterymeter.database.AppDatabase
import unnamed.ChargeCallback
import unnamed.ChargingEvidence
import unnamed.ChargingSessionTracker
import unnamed.DeviceCompat
import unnamed.DischargeRecord
import unnamed.DischargeStats
import unnamed.DurationFormatter
import unnamed.BatteryState
import unnamed.EstimatorHolder
import unnamed.SampleStore
import unnamed.NotificationInfoItem
import unnamed.NotificationItem
import unnamed.ScreenEventStore
import unnamed.TrackInfo
import unnamed.WidgetUpdater
import unnamed.estimateChargeRate
import unnamed.BatteryTimeEstimator

/**
 * Extends LifecycleService so every coroutine launched here runs in lifecycleScope and ends with
 * the service. State sits in plain fields that are written from broadcast callbacks on the main
 * thread and from coroutines on Dispatchers.Default or IO. Only listenerCount, isCharging and
 * alarmActive are marked volatile.
 */
class BatteryService : LifecycleService() {

    /**
     * The binder holds the service only through a WeakReference, so the binder alone does not keep
     * the service reachable.
     */
    val binder = BatteryServiceBinder(WeakReference(this))
    /**
     * Bound UI callbacks. Every state change reaches them by iterating this list, so the list is
     * changed only through addListener, removeListener and onUnbind.
     */
    val listeners = ArrayList<BatteryServiceListener>()
    /**
     * Allows a single launch of startSessionRecording: the compare-and-set in the
     * ACTION_BATTERY_CHANGED branch succeeds only while this is false.
     */
    val started = AtomicBoolean(false)
    @Volatile
    var listenerCount = 0
    @Volatile
    var isCharging = false
    /**
     * True when EXTRA_PLUGGED is non-zero. It can be true while isCharging is false, which gives
     * the battery-protection or plugged-in prefix in buildNotificationText.
     */
    var pluggedIn = false
    var batteryProtection = false
    // A field, so the Java click glue reads it directly.
    @JvmField
    var mediaController: MediaController? = null
    /**
     * Holds the level in percent at the start of the current charge, taken from the charge
     * snapshot or from chargeRate. -1 (or 0) means unknown, which makes
     * handlePowerDisconnectedDischargeInsert store nothing.
     */
    var lastBatteryCycles: Float = -1f
    /**
     * The latest ACTION_BATTERY_CHANGED intent. Voltage, temperature and level for the loop, the
     * notification and the alerts are read from it, so they are 0 until the first broadcast
     * arrives.
     */
    var batteryIntent: Intent? = null
    /**
     * Level text and value set through updateLevelText. A listener added later receives both at
     * once.
     */
    var estimateText: String? = null
    var estimateValue: Float = 0f
    /**
     * Last current reading from the sampling loop. addListener replays it only when chargePercent
     * is also set.
     */
    var currentMilliamps: Int? = null
    var chargePercent: Int? = null

    /**
     * Latch for the charge-limit alert. It is set once notification 102 is posted and cleared when
     * the level drops below the limit or power is disconnected, so the alert fires once per
     * crossing.
     */
    var showTemperature: Boolean = false
    /**
     * Latch for the discharge-limit alert (notification 103). It works like showTemperature with
     * the comparison reversed.
     */
    var showRemaining: Boolean = false

    /**
     * Wall-clock start of the current charge. It is set on plug-in, advanced by the loop from the
     * charge snapshot, and used as the start time of the row written on unplug.
     */
    var lastSampleTime = System.currentTimeMillis()

    /**
     * The five-minute ceiling job started by playAlarmSound. stopAlarm cancels it.
     */
    var alarmJob: Job? = null
    var graceJob: Job? = null
    /**
     * Latch for the temperature alert (notification 104). It is cleared, with the notifications
     * cancelled, once the temperature falls below the limit.
     */
    var limitAlarmEnabled = false
    /**
     * Guards playAlarmSound against starting a second sound. It is also checked after the player
     * is created, to decide whether to start the player or release it.
     */
    @Volatile
    var alarmActive = false
    /**
     * Read only before the charging screen is launched on screen off: while it is true, that
     * launch is skipped.
     */
    var alarmRinging = false
    var alarmTitle: String? = null
    var alarmSubtitle: String? = null

    /**
     * Set by the first estimated-current sample of a charge, after it starts
     * ChargingSessionTracker. Cleared on unplug, when the tracker is stopped.
     */
    var sampleInitialized = false

    /**
     * Battery level in percent computed from EXTRA_LEVEL and EXTRA_SCALE. For example, level 90
     * with scale 200 gives 45.0. It stays 0 until the first broadcast, and several callers treat 0
     * as an unknown level.
     */
    var chargeRate: Float = 0f
    /**
     * Plug type used when the charging session is stopped. TYPE_CHARGER is the fallback when
     * neither the snapshot nor the last intent reports one.
     */
    var chargerType = TYPE_CHARGER
    /**
     * Wall time of the last widget refresh from the loop, used to space refreshes at least three
     * seconds apart.
     */
    var lastLimitPing = 0L

    /**
     * Text that was held back because the screen was off or a listener was visible. A non-null
     * value is what lets flushPendingNotification post it later.
     */
    var lastStatusText: String? = null

    /**
     * Throttle state: the newest text that arrived within a second of the last post, whether any
     * of the calls it replaced asked for a forced update, and whether pendingUpdate is already
     * queued.
     */
    var pendingText: String? = null
    var updateScheduled = false
    var pendingForce = false
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * elapsedRealtime of the last post that got past the throttle. flushPendingNotification resets
     * it to 0 so its post is never delayed.
     */
    var lastNotifyTime = 0L

    /**
     * ID of the foreground notification that startForeground last accepted. showNotification
     * compares it with the new ID to decide whether a repost may be skipped.
     */
    var lastNotificationId: Int? = null
    /**
     * True between ACTION_START and a stop action. Limit alerts and ACTION_REFRESH_NOTIFICATION do
     * nothing while it is false.
     */
    var foregroundActive = false
    /**
     * Last notification list received, kept even when mirroring is off so that addListener can
     * replay it once mirroring is on.
     */
    var pendingItems: ArrayList<NotificationItem>? = null

    /**
     * The session DAO is resolved on first use, so saveObservedCharge opens the database only when
     * it needs the stored sessions.
     */
    val chargeSessionRepository by lazy { AppDatabase.provider.getDatabase(this).sessionDao() }

    /**
     * Receives the notification list from a local broadcast. The list is always stored, but it is
     * passed to listeners only when mirroring is enabled. A null extra sets pendingItems to null
     * and notifies no one.
     */
    val notificationReceiverImpl = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val txt = intent.getParcelableArrayListExtra<NotificationItem>("EC7l5PKNQCltGPH1CpJNeL6goe6FZmAL")
            pendingItems = txt

            if (BatteryPrefs.isNotificationMirrorEnabled()) {
                listeners.forEach { listener -> txt?.let { list -> listener.onNotificationsChanged(list) } }
            }
        }
    }
    var mediaInfo: TrackInfo? = null
    var alarmPlayer: MediaPlayer? = null
    /**
     * Follows the connected media session. Stopped, none or error clear the track and stop
     * progress polling. Every other playback state restarts polling and re-reads the metadata, so
     * pausing still refreshes the shown position.
     */
    val mediaCallbackImpl = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            super.onMetadataChanged(metadata)
            // A null metadata update is ignored and leaves the previous track in place.
            if (metadata == null) return
            updateMetadata(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            super.onPlaybackStateChanged(state)
            when (state?.state) {
                PlaybackState.STATE_STOPPED, PlaybackState.STATE_NONE, PlaybackState.STATE_ERROR -> {
                    // Here onTrackChanged(null) is sent without checking the media-controls
                    // preference, unlike updateMetadata.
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
                }
                else -> {
                    startMediaProgressTracking(mediaController)
                    updateMetadata(mediaController?.metadata)
                }
            }
        }

        // A destroyed session is handled like a stopped one. The controller itself stays in
        // mediaController until connectMediaSession replaces it or onDestroy clears it.
        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
            mediaJob?.cancel()
            mediaInfo = null
            listeners.forEach { it.onTrackChanged(null) }
        }
    }

    /**
     * Last polled playback values, replayed to listeners added later.
     */
    var mediaPlaying = false
    var mediaPosition = 0L
    var mediaDuration = 0L

    /**
     * Receives a session token by local broadcast and connects to it. A missing token is passed on
     * as null, which connectMediaSession ignores.
     */
    val mediaReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val token = intent?.getParcelableExtra<MediaSession.Token>("sessionToken")
            connectMediaSession(token)
        }
    }


    /**
     * Turns session metadata into a TrackInfo. When title, artist and album art are all missing,
     * the track is treated as gone rather than shown as empty.
     */
    fun updateMetadata(metadata: MediaMetadata?) {
        if (metadata == null) return

        val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
        val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        val album = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)

        if (title == null && artist == null && album == null) {
            mediaInfo = null
            // Listeners hear about track changes only with media controls enabled, but mediaInfo
            // is updated either way so it can be replayed later.
            if (BatteryPrefs.isMediaControlsEnabled()) listeners.forEach { it.onTrackChanged(null) }
            return
        }

        mediaInfo = TrackInfo(title, artist, album)
        if (BatteryPrefs.isMediaControlsEnabled()) listeners.forEach { it.onTrackChanged(mediaInfo) }
    }


    /**
     * BatteryManager is looked up once. A safe cast gives null instead of an exception, and
     * getChargeCounter and recordSample then fall back to 0.
     */
    val batteryManagerLazy = lazy {
        getSystemService(BATTERY_SERVICE) as? BatteryManager
    }
    /**
     * Holds the level-animation state (window of levels and times, interval, running job) that the
     * ACTION_BATTERY_CHANGED branch updates. It is created in onCreate.
     */
    var batteryMonitor: BatteryTimeEstimator2? = null
    /**
     * Polling job for media progress. A new one replaces and cancels the old one.
     */
    var mediaJob: Job? = null

    /**
     * A single receiver handles power, screen, user-present and battery broadcasts. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    val powerReceiver = BatteryEventReceiver(this)

    /**
     * elapsedRealtime before which charge and discharge limit notifications are held back.
     * startLimitAlarmGrace sets it five minutes ahead. The temperature alert does not check it.
     */
    var alarmDeadline: Long = 0L

    /**
     * The Job of the sampling loop. isMonitoring reports whether it is still active.
     */
    var isMonitoringFlag: Job? = null

    /**
     * Used as the exception handler of the receiver's background launches.
     */
    val coroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)

    /**
     * Logs a failure in any coroutine launched with it instead of letting the failure reach the
     * default handler.
     */
    val dispatcherHolder = CoroutineExceptionHandler { _, throwable ->
        Log.e("BatteryService", "Coroutine failed", throwable)
    }

    // Sends the notification text that was held back by the one-second throttle
    val pendingUpdate = Runnable {
        // State is cleared before showNotification runs, so a call that is throttled again can
        // queue a fresh post.
        updateScheduled = false
        // Nothing queued means a flush or drop already took the text, and the post ends here.
        val text = pendingText ?: return@Runnable
        val force = pendingForce
        pendingText = null
        pendingForce = false
        showNotification(text, force)
    }

    /**
     * Every bind gets the same binder. Listeners register through it with addListener.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // The whole setup is inside one try. If any step throws, the later steps (receivers,
        // session connection, registry flag) are skipped and the exception is only printed.
        try {
            createNotificationChannels()
            // Notification channels exist only from Android O onward. Each high-importance channel
            // here belongs to one of the three limit alerts posted by BatteryEventReceiver.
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

            // The level-animation state must exist before the first ACTION_BATTERY_CHANGED reaches
            // powerReceiver, because that branch uses it only when it is non-null.
            batteryMonitor = BatteryTimeEstimator2(this)

            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
            intentFilter.addAction(Intent.ACTION_USER_PRESENT)
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
            // to powerReceiver straight away.
            registerReceiver(powerReceiver, intentFilter)

            // Both local receivers must be unregistered in onDestroy. That is done there inside a
            // try, because they are missing if setup failed earlier.
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(notificationReceiverImpl, IntentFilter("com.prilanix.batterymeter.NOTIFICATION_LISTENER"))
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mediaReceiver, IntentFilter("com.prilanix.batterymeter.TRACK_INFO"))
            isCharging = BatteryUtils.isCharging(this)


            // Registering a null receiver for the sticky battery action only returns the last
            // battery intent, from which the initial plugged state is read.
            val batteryStatus =
                IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { intentFilter1 ->
                    registerReceiver(null, intentFilter1)
                }
            pluggedIn = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0

            // When charging evidence changes, the current sticky battery intent is fed to
            // powerReceiver again, so the charging flags and alerts are re-evaluated without
            // waiting for the system's next broadcast. onDestroy clears this callback.
            ChargingEvidence.chargingListener = ChargeCallback {
                registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { batteryChanged ->
                    powerReceiver.onReceive(this, batteryChanged)
                }
            }
            // On start, the anchor of the state the phone is not in is cleared under the shared
            // lock, the same rule the sampling loop keeps on each tick.
            if (pluggedIn) {
                synchronized(BatteryStateTracker.CHARGE_COUNTER) {
                    if (BatteryPrefs.getChargeAnchor() != null) {
                        BatteryPrefs.setChargeAnchor(null)
                    }
                }
            } else {
                synchronized(BatteryStateTracker.CHARGE_COUNTER) {
                    if (BatteryPrefs.getDischargeAnchor() != null) {
                        BatteryPrefs.setDischargeAnchor(null)
                    }
                }
            }


            // Starts with a copy of the listener list held by the registry, and connects to the
            // session whose token the registry's callback holds. A null token is ignored.
            pendingItems = ArrayList(ServiceRegistry.provider.getInstance().listeners)
            val listenerState = ServiceRegistry.provider.getInstance()
            connectMediaSession(listenerState.callback?.sessionToken)
            listenerState.enabled = true
            ServiceRegistry.provider.getInstance().enabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Actions come from the PendingIntents built here and from the app's own start and stop calls.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        when (intent?.action) {
            ACTION_START -> {
                foregroundActive = true
                // Monitoring starts only while something needs it (a bound listener or charging)
                // and is not already running.
                if (isActive() && !isMonitoring()) {
                    startBatteryMonitoring()
                }
                val statusText = getString(if (isCharging) R.string.charging else R.string.discharging)
                val percent = estimateText
                // The current in mA is added to the first notification only while charging and
                // once the loop has measured it.
                val timeText = if (isCharging && currentMilliamps != null) " \u2022 ${currentMilliamps} mA" else ""
                val text = buildString {
                    append(statusText)
                    append(" \u2022 ")
                    append(percent)
                    append(timeText)
                }
                showNotification(text)
                // Device facts go up at most once a day (DeviceFactsApi keeps the schedule).
                lifecycleScope.launch(Dispatchers.IO) { refreshNotifier() }
            }
            // The held-back text and the queued post are dropped first, and the last ID is
            // forgotten, so nothing reposts the foreground notification after stopForeground.
            ACTION_STOP -> {
                foregroundActive = false
                dropPendingNotification()
                lastNotificationId = null
                lastStatusText = null
                stopForeground(true)
                stopSelf()
            }
            // Same as ACTION_STOP, except that bound listeners are told first that the service is
            // stopping.
            ACTION_STOP_VIA_BUTTON -> {
                listeners.forEach { it.onServiceStopped() }
                foregroundActive = false
                dropPendingNotification()
                lastNotificationId = null
                lastStatusText = null
                stopForeground(true)
                stopSelf()
            }
            // Pressing stop or dismissing an alert starts the five-minute grace only if an alarm
            // or a limit latch was set, so the same limit cannot raise another alert at once. The
            // sound and all three alert notifications are then cleared.
            ACTION_STOP_ALARM -> {
                val hadAlarm = alarmActive || showTemperature || showRemaining
                if (hadAlarm) startLimitAlarmGrace()
                cancelAlarmNotifications()
            }
            ACTION_REFRESH_NOTIFICATION -> {
                // The text is built in a coroutine because buildNotificationText suspends. The
                // forced flag makes the repost happen even with the screen off or a listener
                // visible.
                if (foregroundActive) {
                    lifecycleScope.launch(dispatcherHolder) {
                        showNotification(buildNotificationText(), true)
                    }
                }
            }
        }
        return START_STICKY
    }

    /**
     * Shutdown undoes onCreate and the running work. Each unregister is inside a try because it
     * throws when the object was never registered, for example after onCreate failed partway.
     */
    override fun onDestroy() {
        try {
            WidgetUpdater.update(this)
        } catch (e: Exception) {
        }
        ServiceRegistry.provider.getInstance().enabled = false
        ChargingEvidence.chargingListener = null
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
        // Queued throttled posts are removed last, so pendingUpdate cannot call startForeground
        // after the service is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * After unbinding no listener can be visible, so a held-back notification is posted now and
     * media polling stops.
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
     * A new listener first gets the current state replayed: intent, level text, current, active
     * latches, alarm, notification list and media. A duplicate listener gets nothing, but the
     * monitoring check below still runs.
     */
    fun addListener(listener: BatteryServiceListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            listenerCount = listeners.size

            batteryIntent?.let { listener.onBatteryIntent(it) }
            estimateText?.let { listener.onEstimateChanged(it, estimateValue, isCharging) }
            currentMilliamps?.let { mA -> if (chargePercent != null) listener.onCurrentChanged(mA) }
            if (showTemperature) listener.onChargeLimitAlert(BatteryPrefs.getChargingLimit())
            if (showRemaining) listener.onDischargeLimitAlert(BatteryPrefs.getDischargeLimit())
            if (alarmActive) listener.onAlarmChanged(alarmTitle, alarmSubtitle, true)
            if (BatteryPrefs.isNotificationMirrorEnabled()) pendingItems?.let { listener.onNotificationsChanged(it) }
            if (BatteryPrefs.isMediaControlsEnabled()) {
                listener.onTrackChanged(mediaInfo)
                // Polling restarts only when no poll job is running, so adding a second listener
                // does not reset it.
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
     * Polls position and duration once a second and sends them to listeners on the main thread.
     * The previous job is cancelled before the preference and listener checks, so turning media
     * controls off or losing every listener stops polling.
     */
    fun startMediaProgressTracking(mediaController: MediaController?) {
        if (mediaController == null) return
        mediaJob?.cancel()
        if (!BatteryPrefs.isMediaControlsEnabled() || listenerCount == 0) return

        mediaJob = lifecycleScope.launch(Dispatchers.Default + dispatcherHolder) {
            // Inside the coroutine, isActive is the coroutine's own flag. The loop also ends when
            // the last listener leaves.
            while (isActive && listenerCount > 0) {
                // Without metadata the duration is 1, so listeners never receive a zero duration.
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

    /**
     * Creates the low-importance channels of the persistent notification. showNotification chooses
     * between them by isCharging.
     */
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

    /**
     * Opens the charging screen as a new, cleared task that stays out of recents. A failed start
     * is ignored, but the launch is still recorded and the delay is logged.
     */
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
        BatteryPrefs.INSTANCE.recordAodLaunch(1, 0)
        lifecycleScope.launch(Dispatchers.Main + dispatcherHolder) {
            Log.d("BatteryService", "Charging animation requested ${SystemClock.elapsedRealtime() - tStart} ms ago")
        }
    }

    /**
     * The request code separates the PendingIntents of the three alerts, which otherwise share one
     * target intent, so each keeps its own.
     */
    fun createMainPendingIntent(requestCode: Int): PendingIntent {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Adds a positive charge amount to the stored running total. A negative stored total marks it
     * as not yet built. In that case the total is rebuilt from the stored charge sessions and the
     * given amount is not added.
     */
    suspend fun saveObservedCharge(amount: Float) {
        if (!(BatteryPrefs.getObservedChargePoints() < 0f)) {
            if (amount > 0f) {
                val accumulated = BatteryPrefs.getObservedChargePoints() + amount
                BatteryPrefs.prefs.edit().putFloat("observed_charge_points_v1", accumulated).apply()
            }
            return
        }
        // No observed total yet: rebuild it from the stored charge sessions
        val sessions = chargeSessionRepository.getAll()
        // The count starts at the earliest stored session start. With no sessions, or a start of 0
        // or less, it starts now.
        val since = sessions.minOfOrNull { it.startTime }?.takeIf { it > 0L } ?: System.currentTimeMillis()
        BatteryPrefs.prefs.edit().putLong("observed_cycles_since_v1", since).apply()
        var total = 0f
        // Only sessions that moved forward in time and gained level count. For example, sessions
        // 20→80 and 50→45 give a total of 60.
        for (session in sessions) {
            if (session.endTime > session.startTime && session.endLevel > session.startLevel) {
                total += session.endLevel - session.startLevel
            }
        }
        BatteryPrefs.prefs.edit().putFloat("observed_charge_points_v1", total).apply()
    }



    /**
     * Posts the persistent foreground notification at most once per second. Within a second of the
     * last post, only the newest text is kept and posted when the second ends. For example, a call
     * 400 ms after the last post queues pendingUpdate to run 600 ms later.
     */
    fun showNotification(text: String, forceUpdate: Boolean = false) {
        val now = SystemClock.elapsedRealtime()
        val interval = 1000L
        if (now - lastNotifyTime < interval) {
            pendingText = text
            // A forced request is remembered even if a later unforced text replaces its text.
            pendingForce = pendingForce || forceUpdate
            if (!updateScheduled) {
                updateScheduled = true
                mainHandler.postDelayed(pendingUpdate, interval - (now - lastNotifyTime))
            }
            return
        }
        lastNotifyTime = now
        // One ID is used while charging and another while discharging, so switching state posts a
        // new notification and cancels the other one below.
        val notificationId = if (isCharging) 5345 else 7567

        val screenOn = isScreenOn()
        val isTicking = listeners.any { it.isVisible() }
        // With the same ID and no force, the repost is skipped while the screen is off or a
        // listener is visible. The text is kept in lastStatusText for flushPendingNotification to
        // post when the screen turns on or listeners go away.
        if (lastNotificationId == notificationId && !forceUpdate) if (!screenOn || isTicking) { lastStatusText = text; return }
        lastStatusText = null

        try {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Cancels the ID of the other state, so only one persistent notification shows.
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
                if (BatteryPrefs.prefs.getBoolean("n0t1fl0cksc4n", true)) NotificationCompat.VISIBILITY_PUBLIC
                else NotificationCompat.VISIBILITY_SECRET
            )
            .setContentText(text)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        val notification: Notification = builder.build()

        try {
            // lastNotificationId is updated only when startForeground succeeds, so a failed post
            // is retried on the next call instead of being skipped.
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
     * Adds a discharge sample while discharge stats are active. The flag passed in (true from
     * screen on, false from screen off) is stored as DischargeStats.screenOn.
     */
    fun recordSample(charging: Boolean) {
        if (isCharging) return
        // active is read under the stats lock and checked again inside the second lock, because a
        // plug event can end the session while the charge counter is being read.
        val enabled = synchronized(DischargeStats.INSTANCE) { DischargeStats.active }
        if (!enabled) return
        // The level is chargeRate truncated. The counter is 0 when BatteryManager is unavailable.
        val level: Int = chargeRate.toInt()
        val chargeCounter: Long = batteryManagerLazy.value?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: 0L
        val now = SystemClock.elapsedRealtime()
        synchronized(DischargeStats.INSTANCE) {
            if (DischargeStats.active) {
                DischargeStats.recordSample(chargeCounter, level, now)
                DischargeStats.screenOn = charging
            }
        }
    }

    /**
     * Starts the alarm once: listeners are told, a five-minute ceiling is set, and the sound
     * player is created off the main thread. A second call while the alarm is active does nothing.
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
        lifecycleScope.launch(Dispatchers.Default + dispatcherHolder) {
            val player = AlarmSoundPlayer.create(this@BatteryService)
            // The player is started only if the alarm is still active after creation. If stopAlarm
            // ran in the meantime, the new player is released instead of being left playing.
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
     * Holds back the charge and discharge limit alerts for ALARM_GRACE_MS by moving alarmDeadline.
     * When the grace ends, the current sticky battery intent is fed to powerReceiver so the limits
     * are checked again.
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
     * Monitoring is needed while a listener is bound or the phone is charging. Every start of the
     * loop checks this, and the loop ends once it becomes false.
     */
    fun isActive(): Boolean = listenerCount > 0 || isCharging

    /**
     * Replaces any running loop with a new one that runs once a second on Dispatchers.Default
     * until isActive() turns false or the job is cancelled. Each tick measures current, updates
     * charge anchors, stores a sample, refreshes the widget and updates listeners and the
     * notification.
     */
    fun startBatteryMonitoring() {
        isMonitoringFlag?.cancel()
        isMonitoringFlag = lifecycleScope.launch(Dispatchers.Default + dispatcherHolder) {
            while (isActive) {
                // The service's isActive() is checked each tick, so the loop ends by itself after
                // unplugging with no listener bound.
                if (!isActive()) return@launch
                try {
                    var current = 0
                    // The estimated-current path runs only while charging with the preference on.
                    // Any exception in it falls back to reading the current directly.
                    if (isCharging && BatteryPrefs.useEstimatedChargingCurrent()) {
                        try {
                            val snapshot = BatterySample.SampleReader.capture(this@BatteryService)
                            ChargingEvidence.updateChargingEvidence(snapshot)
                            val estimate: Estimate = EstimatorHolder.estimator.processSample(
                                snapshot,
                                snapshot.plugged != 0 && snapshot.status == 2 ||
                                    ChargingEvidence.hasRecentChargingEvidence(snapshot.status, snapshot.plugged)
                            )
                            val reading = BatteryUtils.getCurrentEstimate(this@BatteryService, snapshot, estimate)
                            current = reading.currentMa
                            // The first estimated sample of a charge opens the session tracker.
                            // Charger type comes from the snapshot, else from the last intent's
                            // EXTRA_PLUGGED, else 1.
                            if (!sampleInitialized) {
                                ChargingSessionTracker.INSTANCE.start(snapshot.level)
                                sampleInitialized = true
                                chargerType = snapshot.plugged.takeIf { it > 0 }
                                    ?: batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1)
                                    ?: 1
                            }
                            // When the reading used the charge counter, the estimator's power is
                            // taken. Otherwise power is |current × voltage| / 1e6, so 2000 mA at
                            // 4200 mV gives 8.4 W.
                            val power = if (reading.usedCC) {
                                estimate.rawPowerW.toFloat()
                            } else {
                                val voltage = snapshot.preciseVoltageMv ?: BatteryUtils.normalizeVoltage(snapshot.voltage)
                                abs(current * voltage / 1E06F)
                            }
                            // Status 5 is a full battery: close the session instead of adding a sample
                            if (snapshot.status != 5) {
                                ChargingSessionTracker.INSTANCE.addSample(
                                    power,
                                    snapshot.level,
                                    snapshot.temperature,
                                    snapshot.screenOn,
                                    snapshot.plugged,
                                    estimate,
                                    snapshot.currentNow,
                                    snapshot.currentAvg,
                                    snapshot.chargeCounter,
                                    snapshot.preciseVoltageMv ?: BatteryUtils.normalizeVoltage(snapshot.voltage)
                                )
                            } else {
                                val level = snapshot.level
                                val chargeCounter = snapshot.chargeCounter
                                synchronized(ChargingSessionTracker.INSTANCE) {
                                    if (ChargingSessionTracker.tracking) {
                                        ChargingSessionTracker.recordFirstTimeAtLevel(level, chargeCounter)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            current = BatteryUtils.getCurrentMa(this@BatteryService, false)
                        }
                    } else {
                        current = BatteryUtils.getCurrentMa(this@BatteryService, false)
                    }

                    // Each tick clears the anchor of the other state and keeps the current one
                    // (recordChargeAnchor and recordDischargeAnchor write only when none is set),
                    // so the anchor written at connect or disconnect survives the loop.
                    if (pluggedIn) {
                        synchronized(BatteryStateTracker.CHARGE_COUNTER) {
                            if (BatteryPrefs.getDischargeAnchor() != null) {
                                BatteryPrefs.setDischargeAnchor(null)
                            }
                        }
                        // An anchor is written only once a level is known, because chargeRate
                        // stays 0 before the first battery broadcast.
                        if (chargeRate > 0f) {
                            BatteryStateTracker.CHARGE_COUNTER.recordChargeAnchor(
                                System.currentTimeMillis(),
                                chargeRate.toInt(),
                                SystemClock.elapsedRealtime()
                            )
                        }
                        // When the charge snapshot reports a new start time, lastSampleTime and
                        // lastBatteryCycles take its start, and the row written on unplug uses
                        // them.
                        BatteryStateTracker.CHARGE_COUNTER.getChargeSnapshot()?.let { cycle ->
                            if (cycle.startedAtWallMs != lastSampleTime) {
                                lastSampleTime = cycle.startedAtWallMs
                                lastBatteryCycles = cycle.startLevel?.toFloat() ?: -1f
                            }
                        }
                    } else {
                        synchronized(BatteryStateTracker.CHARGE_COUNTER) {
                            if (BatteryPrefs.getChargeAnchor() != null) {
                                BatteryPrefs.setChargeAnchor(null)
                            }
                        }
                        if (chargeRate > 0f) {
                            BatteryStateTracker.CHARGE_COUNTER.recordDischargeAnchor(
                                System.currentTimeMillis(),
                                chargeRate.toInt(),
                                SystemClock.elapsedRealtime()
                            )
                        }
                    }
                    // chargePercent is set on every tick, and from then on addListener replays the
                    // current.
                    val rate = estimateChargeRate(current)
                    currentMilliamps = current
                    chargePercent = rate
                    // status holds the value from BatteryUtils.getVoltageMv, or 0 without an
                    // intent. The same value gives watts, so 1500 mA at 4000 gives 6.0 W.
                    val status = batteryIntent?.let { BatteryUtils.getVoltageMv(it) } ?: 0
                    val watts = abs(current * (batteryIntent?.let { BatteryUtils.getVoltageMv(it) } ?: 0) / 1E06F)
                    // Each tick records the sample twice: once through SampleStore.INSTANCE.record
                    // and once as a SampleStore.Sample passed to SampleStore.append. The level is
                    // 0 before the first battery intent.
                    SampleStore.INSTANCE.record(current, status, watts, isCharging, getTemperatureC())
                    SampleStore.append(
                        this@BatteryService,
                        SampleStore.Sample(
                            System.currentTimeMillis(),
                            current.toFloat(),
                            status,
                            watts,
                            getTemperatureC(),
                            batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0,
                            isCharging
                        )
                    )
                    val now = System.currentTimeMillis()
                    // The widget is refreshed at most every three seconds and only with the screen
                    // on.
                    if (now - lastLimitPing >= 3000L && isScreenOn()) {
                        lastLimitPing = now
                        WidgetUpdater.update(this@BatteryService)
                    }
                    // Listeners are called on the main thread. The loop itself runs on
                    // Dispatchers.Default. While it runs, it also refreshes the notification text.
                    val statusText = if (foregroundActive) buildNotificationText() else null
                    withContext(Dispatchers.Main) {
                        listeners.forEach { it.onCurrentChanged(current) }
                        statusText?.let { updateReceiverStatus(it) }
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
     * Posts text that was held back, using the newest pending text if there is one. It does
     * nothing unless a repost was skipped. Resetting lastNotifyTime makes the post pass the
     * throttle at once.
     */
    fun flushPendingNotification() {
        if (lastStatusText == null) return
        val text = pendingText ?: lastStatusText ?: return
        val force = pendingForce
        dropPendingNotification()
        lastNotifyTime = 0L
        showNotification(text, force)
    }

    /** Forgets the text held back by the throttle and its queued post. */
    fun dropPendingNotification() {
        mainHandler.removeCallbacks(pendingUpdate)
        updateScheduled = false
        pendingText = null
        pendingForce = false
    }

    /**
     * Builds the notification line from the info items chosen in preferences (by default only the
     * percent). Names that match no item are dropped. Parts always follow the fixed order below,
     * whatever the order of the stored set, for example prefix + " • 45% • 6.00W".
     */
    suspend fun buildNotificationText(): String {
        val selected: Set<NotificationInfoItem> = BatteryPrefs.prefs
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
                " • " + if (BatteryPrefs.getTemperatureUnit() == "fahrenheit") "%.1f°F".format(tc * 9f / 5f + 32f)
                else "%.1f°C".format(tc)
            )
        }
        if (selected.contains(NotificationInfoItem.REMAINING_TIME)) {
            val r = computeRemainingTime()
            result.append(" • $r")
        }
        if (selected.contains(NotificationInfoItem.WATTAGE)) {
            val mA = currentMilliamps ?: 0
            val vN = batteryIntent?.let { BatteryUtils.getVoltageMv(it) } ?: 0
            // Voltage and current are divided by 1000 each and the sign is dropped, so 4000 and
            // -1500 give 6.00W.
            val watts = abs(vN / 1000.0 * mA / 1000.0)
            result.append(" • ${"%.2fW".format(watts)}")
        }
        if (selected.contains(NotificationInfoItem.AMPERES)) {
            val amps = currentMilliamps ?: 0
            result.append(" • ${abs(amps)}mA")
        }
        // Only one of the two time items can appear. The tracker's phase picks which, and the
        // label is added only if that item is selected.
        if (selected.contains(NotificationInfoItem.CHARGING_TIME) || selected.contains(NotificationInfoItem.DISCHARGE_TIME)) {
            val est = BatteryStateTracker.CHARGE_COUNTER.getSnapshot()
            if (est != null) {
                val item = when (est.phase) {
                    BatteryState.CHARGING -> NotificationInfoItem.CHARGING_TIME
                    else -> NotificationInfoItem.DISCHARGE_TIME
                }
                if (selected.contains(item)) result.append(" • ${est.label}")
            }
        }
        // The prefix follows three cases: charging; plugged in but not charging, split by battery
        // protection; and unplugged.
        val label = when {
            isCharging -> getString(R.string.notification_prefix_charging)
            pluggedIn -> getString(if (batteryProtection) R.string.status_battery_protection else R.string.history_plugged_in)
            else -> getString(R.string.notification_prefix_discharging)
        }
        return StringBuilder(label).append(result).toString()
    }

    /**
     * A null token keeps the current controller. Otherwise the old callback is removed and a
     * controller is built for the new token. Metadata, polling and the callback are set up only
     * when the session already reports a playback state.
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

    /**
     * Stops the sound and removes all three limit notifications (102, 103, 104 as posted by
     * BatteryEventReceiver). The latches are left as they are, so the same crossing does not alert
     * again.
     */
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

    /**
     * Formats the remaining time from BatteryTimeEstimator, whose result is multiplied by 1000
     * before DurationFormatter sees it.
     */
    suspend fun computeRemainingTime(): String {
        return DurationFormatter.format(readChargeCounterAsync())
    }

    /**
     * Returns 0 when BatteryManager is missing, the property is unavailable, or the read throws.
     */
    fun getChargeCounter(): Long {
        val counter = runCatching {
            batteryManagerLazy.value?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        }.getOrNull()
        return counter ?: 0L
    }

    /**
     * Resets every alarm field and tells listeners. Stop and release are guarded separately, so
     * the player is still released and dropped when stop throws.
     */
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

    /**
     * Read from the last battery intent. Without one, a raw 0 is normalized.
     */
    fun getTemperatureC(): Float {
        val temp = BatteryUtils.normalizeTemperature(batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0)
        return temp
    }

    suspend fun readChargeCounterAsync(): Long = (BatteryTimeEstimator(applicationContext).calculate() * 1000).toLong()


    /**
     * Removing a listener may leave none visible, so a held-back notification is flushed. Media
     * polling stops when the last listener leaves.
     */
    fun removeListener(pd: BatteryServiceListener) {
        listeners.remove(pd)
        listenerCount = listeners.size
        flushPendingNotification()
        if (listeners.size == 0) {
            mediaJob?.let { it.cancel(); mediaJob = null }
        }
    }

    // --- charging screen ---
    /** True while the charging screen is shown; the charging screen sets and clears it. */
    var chargingScreenActive = false

    /**
     * The charging screen gained or lost window focus. A notification held back while a listener
     * was visible is posted once none is.
     */
    fun onScreenFocusChanged() {
        // With no visible listener left, a skipped notification repost is made now.
        if (listeners.none { it.isVisible() }) flushPendingNotification()
    }

    /**
     * The level text the receiver builds (the whole percent, or the animated decimals while
     * charging) becomes the estimate the notification and the listeners show.
     */
    fun updateLevelText(text: String, value: Float) {
        estimateText = text
        estimateValue = value
        listeners.forEach { it.onEstimateChanged(text, value, isCharging) }
    }

    /**
     * Stores the charge that just ended as a charge_history row (type 0) from the connect time and
     * level to the disconnect. Nothing is stored without a known start level or start time.
     */
    suspend fun handlePowerDisconnectedDischargeInsert(startMs: Long, startLevel: Float, endMs: Long, endLevel: Float) {
        // lastBatteryCycles is -1 right after plug-in until the next battery broadcast fills it
        // in, so an unplug before that stores no row.
        if (startLevel < 0f || startMs <= 0L || endMs <= startMs) return
        runCatching {
            AppDatabase.provider.getDatabase(this).sessionDao()
                .insert(DischargeRecord(startMs, startLevel, endMs, endLevel, 0))
        }.onFailure { Log.w("BatteryService", "Charge session not stored", it) }
    }

    /**
     * Receives every system broadcast registered in onCreate and drives the service's state
     * through owner. The keyguard state is read first and used only for plug-in.
     */
    class BatteryEventReceiver(private val owner: BatteryService) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || context == null) return
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val keyguardLocked = km.isKeyguardLocked
            when (intent.action) {
                Intent.ACTION_USER_PRESENT -> {
                    owner.listeners.forEach { it.onUserPresent() }
                }
                // A sample is recorded as screen-on, and a notification repost skipped while the
                // screen was off is made now.
                Intent.ACTION_SCREEN_ON -> {
                    owner.recordSample(true)
                    owner.flushPendingNotification()
                    ScreenEventStore.recordScreenOn(context)
                    owner.listeners.forEach { it.onScreenOn() }
                }
                Intent.ACTION_SCREEN_OFF -> {
                    owner.recordSample(false)
                    // On screen off while charging, the charging screen opens only if the
                    // lock-screen mode allows it, overlays are allowed and no alarm is ringing.
                    if (owner.isCharging) {
                        if (BatteryPrefs.getLockScreenMode() != BatteryPrefs.LockScreenMode.NEVER_SHOW &&
                            !DeviceCompat.isOverlayRestricted() && Settings.canDrawOverlays(owner) && !owner.alarmRinging
                        ) {
                            owner.launchChargingAnimation(context)
                        }
                    }
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    // The charging flags change at once on plug-in, before the next battery
                    // broadcast confirms them, and stale charging evidence is reset.
                    owner.isCharging = true
                    owner.pluggedIn = true
                    synchronized(ChargingEvidence.chargingState) {
                        ChargingEvidence.chargingState.charging = false
                        ChargingEvidence.chargingState.fullSeen = false
                        ChargingEvidence.chargingState.reset()
                    }
                    // An active alarm or discharge latch at plug-in starts the grace, so
                    // unplugging again soon cannot raise a new alert at once.
                    if (owner.alarmActive || owner.showRemaining) owner.startLimitAlarmGrace()
                    owner.cancelAlarmNotifications()
                    // Level, time and temperature are captured now, so the IO job records the
                    // discharge as it stood at plug-in even if fields change before it runs.
                    val nowMs = System.currentTimeMillis()
                    val closeLevel = owner.chargeRate
                    val closeMono = SystemClock.elapsedRealtime()
                    val closeTemp = owner.batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
                    val wasDischarging = synchronized(DischargeStats.INSTANCE) { DischargeStats.active }
                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        owner.recordDischarge(wasDischarging, closeLevel, closeTemp, closeMono, nowMs)
                    }
                    if (BatteryPrefs.getLockScreenMode() != BatteryPrefs.LockScreenMode.NEVER_SHOW &&
                        !DeviceCompat.isOverlayRestricted() && Settings.canDrawOverlays(owner)
                    ) {
                        // Outside ALWAYS_SHOW, the charging screen opens on plug-in only while the
                        // keyguard is locked.
                        if (BatteryPrefs.getLockScreenMode() == BatteryPrefs.LockScreenMode.ALWAYS_SHOW || keyguardLocked) {
                            owner.launchChargingAnimation(context)
                        }
                    }
                    // Reports whether the charging screen opened after this plug.
                    owner.lifecycleScope.launch(owner.coroutineExceptionHandler) {
                        owner.chargingScreenHintReporter(closeMono)
                    }
                    synchronized(BatteryStateTracker.CHARGE_COUNTER) { BatteryPrefs.setDischargeAnchor(null) }
                    val chargeStartMono = SystemClock.elapsedRealtime()
                    // A level of 0 (no broadcast seen yet) is stored as -1 in the anchor.
                    val chargeStartLevelVal = if (closeLevel > 0f) closeLevel.toInt() else -1
                    // Record the charge anchor
                    synchronized(BatteryStateTracker.CHARGE_COUNTER) {
                        BatteryPrefs.prefs.edit()
                            .putLong("charge_anchor_wall_ms", nowMs)
                            .putLong("charge_anchor_mono_ms", chargeStartMono)
                            .putInt("charge_anchor_start_level", chargeStartLevelVal)
                            .putBoolean("charge_anchor_approximate", false)
                            .apply()
                    }
                    // The next unplug row will start at this plug time. Its start level is unknown
                    // (-1) until the next battery broadcast sets it.
                    owner.lastSampleTime = nowMs
                    owner.lastBatteryCycles = -1f
                    // Charging makes monitoring needed, so the loop starts here if it is not
                    // running.
                    if (owner.isActive() && !owner.isMonitoring()) owner.startBatteryMonitoring()
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    owner.isCharging = false
                    owner.pluggedIn = false
                    synchronized(ChargingEvidence.chargingState) {
                        ChargingEvidence.chargingState.charging = false
                        ChargingEvidence.chargingState.fullSeen = false
                        ChargingEvidence.chargingState.reset()
                    }
                    // An active alarm or charge latch at unplug starts the grace. Both level
                    // latches are cleared, because their conditions depend on the plug state.
                    if (owner.alarmActive || owner.showTemperature) owner.startLimitAlarmGrace()
                    owner.showTemperature = false
                    owner.showRemaining = false
                    owner.cancelAlarmNotifications()
                    owner.listeners.forEach { it.onPowerDisconnected() }
                    val dischargeNowMs = System.currentTimeMillis()
                    // Start time and level are read before anything else changes them. The charge
                    // that just ended is written on IO.
                    val dischargePrevMs = owner.lastSampleTime
                    val dischargePrevCyc = owner.lastBatteryCycles
                    val dischargeLevel = owner.chargeRate
                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        owner.handlePowerDisconnectedDischargeInsert(dischargePrevMs, dischargePrevCyc, dischargeNowMs, dischargeLevel)
                    }
                    // Record the discharge anchor
                    synchronized(BatteryStateTracker.CHARGE_COUNTER) { BatteryPrefs.setChargeAnchor(null) }
                    val dischargeStartMono = SystemClock.elapsedRealtime()
                    // A level of 0 is stored as -1, as on plug-in.
                    val dischargeLevelVal = if (dischargeLevel > 0f) dischargeLevel.toInt() else -1
                    synchronized(BatteryStateTracker.CHARGE_COUNTER) {
                        BatteryPrefs.prefs.edit()
                            .putLong("discharge_anchor_wall_ms", dischargeNowMs)
                            .putLong("discharge_anchor_mono_ms", dischargeStartMono)
                            .putInt("discharge_anchor_start_level", dischargeLevelVal)
                            .putBoolean("discharge_anchor_approximate", false)
                            .apply()
                    }

                    val stopMonotonicMs   = SystemClock.elapsedRealtime()
                    val stopBatteryLevel  = owner.chargeRate.toInt()
                    val stopTemperature   = owner.batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        BatteryServiceSessionSaver(owner, stopBatteryLevel, stopTemperature, stopMonotonicMs, dischargeNowMs)(this)
                    }

                    owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                        owner.updateBatteryTextFromBackground()
                    }

                    // Runs once per charge that actually started the session tracker. Stopping it
                    // returns the completed session, or null.
                    if (owner.sampleInitialized) {
                        owner.sampleInitialized = false
                        val savedType = owner.chargerType
                        val socDec = owner.chargeRate.toInt()
                        val completed = ChargingSessionTracker.INSTANCE.stop(socDec, savedType)
                        val chargeStartTimestamp = owner.lastSampleTime
                        // The hardware cycle count is attached only from API 34. On newer devices
                        // a missing count becomes 0.
                        val cycleCountVal: Int? = if (Build.VERSION.SDK_INT < 34) null
                            else (owner.batteryIntent?.let { BatteryUtils.getCycleCount(it) } ?: 0)
                        if (completed != null) {
                            val completedSummary = completed.summary
                            if (BatteryPrefs.isSocCounterEnabled()) {
                                completedSummary.ccDebug?.let { cc ->
                                    val useCcForEstimator = BatteryPrefs.getCurrentSource() == CurrentSource.CURRENT_AVERAGE
                                    val qbForRatio = if (useCcForEstimator) cc.avgRawCurrentAvg else cc.avgRawCurrentNow
                                    val ratio = cc.avgCCCurrentMa?.let { cc2 ->
                                        val div = BatteryPrefs.getCurrentUnit().divisor
                                        // A ratio needs a positive unit divisor, a raw value and
                                        // at least 60 paired samples. For example, a raw -1650000
                                        // with divisor 1000 gives 1650 mA, and against -1500 mA
                                        // the ratio is 1.1.
                                        if (div > 0 && qbForRatio != null && cc.pairedSampleCount >= 60) {
                                            val ccAbs = abs(cc2)
                                            val qbAbs = abs(qbForRatio) / div
                                            // Reject pairs below 200 mA at either meter.
                                            val minMa = 200.0
                                            if (ccAbs < minMa || qbAbs < minMa) null else qbAbs / ccAbs
                                        } else null
                                    }
                                    if (ratio != null) {
                                        // Only the newest seven ratios are kept, stored
                                        // comma-separated with the time of the update.
                                        val riding = (BatteryPrefs.getSocCurrentRatios() + ratio).takeLast(7)
                                        BatteryPrefs.prefs.edit().putString("soc_current_ratios_v1", riding.joinToString(",")).apply()
                                        BatteryPrefs.prefs.edit().putLong("soc_ratio_time_v1", System.currentTimeMillis()).apply()
                                        val estimate = BatteryHistoryRepository.currentProfile()
                                        if (estimate != null) {
                                            val realizedCellPctRaw = CapacityEstimator2.trySoc(estimate, false)
                                            // With a capacity estimate, the scale is the mean of
                                            // the stored ratios. Without one, the scale is 0.
                                            val cellPct = if (realizedCellPctRaw != null) {
                                                BatteryPrefs.getSocCurrentRatios().takeIf { it.isNotEmpty() }?.average()?.toFloat() ?: 0f
                                            } else 0f
                                            BatteryPrefs.prefs.edit().putFloat("soc_current_scale_v1", cellPct).apply()
                                            realizedCellPctRaw?.let {
                                                // The health fraction becomes a whole percent kept
                                                // between 1 and 100, so 0.873 is recorded as 87.
                                                val pct = (it.healthFraction * 100.0).roundToInt().coerceIn(1, 100)
                                                val mA = it.capacityMah
                                                BatteryPrefs.recordTrendPoint("soc_health_trend_v1",
                                                    BatteryPrefs.parseHealthTrend(BatteryPrefs.prefs.getString("soc_health_trend_v1", "") ?: ""), pct, mA)
                                            }
                                        }
                                    }
                                }
                            }
                            // The per-level charge map of the completed session is saved whether
                            // or not a ratio was accepted.
                            BatteryPrefs.setLastSessionQPerLevel(completedSummary.qPerLevel.mapValues { it.value.toDouble() })
                            val enrichedSummary = completedSummary.copy(hardwareCycleCount = cycleCountVal)
                            owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                                uploadSessionCoroutine(enrichedSummary, completed, owner, chargeStartTimestamp)
                            }
                            return
                        }
                    }
                }
                Intent.ACTION_BATTERY_CHANGED -> {
                    // chargeRate is the level as a percent of the scale, so 45 of 100 gives 45.0.
                    val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    owner.chargeRate = batteryLevel * 100f / batteryScale

                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                    // Besides the charging and full statuses, recent charging evidence also counts
                    // as charging.
                    owner.isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL
                            || ChargingEvidence.hasRecentChargingEvidence(status, plugged))
                    owner.pluggedIn = plugged != 0
                    owner.batteryProtection = DeviceCompat.isBatteryProtected(intent)

                    // The standard cycle count wins. The value from the extras below is used only
                    // when the standard one is missing.
                    val cycleCount = BatteryUtils.getCycleCount(intent)
                    if (cycleCount != null) {
                        BatteryPrefs.updateCycleCount(cycleCount)
                    }

                    val oemCapacity = BatteryUtils.getIntegerExtra(intent, "battery_capacity")
                    val oemDesign = BatteryUtils.getIntegerExtra(intent, "battery_capacity_design")
                    val oemCycles = BatteryUtils.getIntegerExtra(intent, "cycle_cnt")
                    BatteryReadings.create(oemCapacity, oemDesign, oemCycles)?.let { r ->
                        val capacityMah = r.capacityMah
                        val designMah = r.designMah
                        val healthPct = r.percent()
                        val nowMs = System.currentTimeMillis()
                        // Store the OEM reading once a day or when the capacity values change
                        if ((nowMs / 86_400_000L) != (BatteryPrefs.getOemReadingTime() / 86_400_000L) ||
                            capacityMah != BatteryPrefs.prefs.getInt("oem_capacity_mah_v1", 0) ||
                            designMah != BatteryPrefs.prefs.getInt("oem_design_mah_v1", 0)
                        ) {
                            BatteryPrefs.prefs.edit()
                                .putInt("oem_capacity_mah_v1", capacityMah)
                                .putInt("oem_design_mah_v1", designMah)
                                .putLong("oem_reading_time_v1", nowMs)
                                .apply()
                            BatteryPrefs.recordTrendPoint(
                                "oem_health_trend_v1",
                                BatteryPrefs.parseHealthTrend(
                                    BatteryPrefs.prefs.getString("oem_health_trend_v1", "") ?: ""
                                ),
                                healthPct,
                                capacityMah
                            )
                        }
                        if (cycleCount == null) {
                            r.cycleCount?.let { BatteryPrefs.updateCycleCount(it.toInt()) }
                        }
                    }

                    // The loop is started here if charging began without a plug event or after the
                    // loop ended.
                    if (owner.isActive() && !owner.isMonitoring()) owner.startBatteryMonitoring()

                    owner.batteryMonitor?.let { m ->
                        val level = owner.chargeRate
                        val charging = owner.isCharging
                        val socDecimal = BatteryUtils.getIntegerExtra(intent, "soc_decimal")
                        val wholeLevel = owner.chargeRate.toInt()

                        // Use the decimal part only when its integer part matches the current level
                        val qbSocDec: Int? = socDecimal
                            ?.takeIf { it > 0 && it / 100 == wholeLevel }
                            ?.let { it % 100 }
                            ?.takeIf { it > 0 }

                        val onLevelText: (String, Float) -> Unit = { text, value -> owner.updateLevelText(text, value) }

                        // Without charging, any animation stops, the window resets and the text is
                        // the whole percent, for example 45.0 gives "45%".
                        if (!charging) {
                            m.chargeProgress?.cancel()
                            m.startTime = 0L
                            m.endTime = 0L
                            m.startLevel = 0f
                            m.endLevel = 0f
                            m.intervalMs = 500L
                            m.lastLevel = null
                            onLevelText("%.0f".format(level) + "%", level)
                        } else {
                            val lastLevel = m.endLevel
                            // A rising level moves the window forward and computes a new step
                            // interval. A falling level restarts the window from this reading. An
                            // unchanged level restarts the animation only when a new decimal
                            // arrives.
                            val restart = if (lastLevel < level) {
                                m.startTime = m.endTime
                                m.endTime = System.currentTimeMillis()
                                m.startLevel = m.endLevel
                                m.endLevel = level
                                m.intervalMs = m.getEstimatedTime()
                                true
                            } else if (level < lastLevel) {
                                m.startTime = 0L
                                m.endTime = System.currentTimeMillis()
                                m.startLevel = 0f
                                m.endLevel = level
                                m.intervalMs = m.getEstimatedTime()
                                true
                            } else {
                                qbSocDec != null && qbSocDec != m.lastLevel
                            }
                            // Restarting cancels the previous animation, then counts up from the
                            // new decimal, or from 0 when there is none.
                            if (restart) {
                                m.lastLevel = qbSocDec
                                m.chargeProgress?.cancel()
                                val decimal = qbSocDec ?: 0
                                m.chargeProgress = m.service.lifecycleScope.launch(Dispatchers.IO) {
                                    m.animateLevel(decimal, charging, onLevelText)
                                }
                            }
                        }
                    }

                    // Stored only after the animation step. From here on getTemperatureC and the
                    // later checks read this intent.
                    owner.batteryIntent = intent

                    // Discharge level changes are handled here, with this level text and intent,
                    // while no monitor is needed (not charging, nothing bound); the monitor's
                    // loop refreshes the text otherwise.
                    if (!owner.isActive()) {
                        owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                            owner.handleBatteryChangedReceive(intent, batteryLevel)
                        }
                    }

                    // Notify all registered listeners
                    owner.listeners.forEach { it.onBatteryChanged(intent) }

                    val maxBatteryLevel = BatteryPrefs.getChargingLimit()

                    // -1 disables the charge limit. The alert needs level ≥ limit, plugged in, the
                    // foreground notification active, the latch clear and the grace over. With a
                    // limit of 80, the alert fires at 80, not again at 81, and re-arms at 79.
                    if (maxBatteryLevel != -1 && owner.chargeRate >= maxBatteryLevel && owner.pluggedIn && owner.foregroundActive) {
                        if (!owner.showTemperature) {
                            val now = SystemClock.elapsedRealtime()
                            if (now >= owner.alarmDeadline) {
                                val manager =
                                    owner.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                val builder = NotificationCompat.Builder(owner, "battery_limit_channel").apply {
                                    setSmallIcon(R.drawable.ic_mono_app_icon_24)
                                    setContentTitle(owner.getString(R.string.battery_limit_reached))
                                    setContentText(owner.getString(R.string.your_set_battery_limit_of_has_been_reached, BatteryPrefs.getChargingLimit().toString()))
                                    setPriority(1)
                                    setContentIntent(owner.createMainPendingIntent(102))
                                    // Sound and a stop action are added only in alarm modes 1 and
                                    // 3. Dismissing the notification also stops the alarm.
                                    if (BatteryPrefs.getAlarmMode() == 1 || BatteryPrefs.getAlarmMode() == 3) {
                                        val stopPI = PendingIntent.getService(
                                            owner, 0,
                                            Intent(owner, BatteryService::class.java)
                                                .apply { action = ACTION_STOP_ALARM },
                                            PendingIntent.FLAG_IMMUTABLE
                                        )
                                        addAction(R.drawable.baseline_access_alarm_24, owner.getString(R.string.stop_alarm), stopPI)
                                        setDeleteIntent(stopPI)
                                        owner.alarmTitle = owner.getString(R.string.battery_limit_reached)
                                        owner.alarmSubtitle = owner.getString(R.string.your_set_battery_limit_of_has_been_reached, BatteryPrefs.getChargingLimit().toString())
                                        owner.playAlarmSound()
                                    }
                                }
                                manager.notify(102, builder.build())
                                owner.listeners.forEach { it.onBatteryLimitReached(BatteryPrefs.getChargingLimit()) }
                                // Setting the latch after posting stops every later broadcast from
                                // posting again until the level drops below the limit.
                                owner.showTemperature = true
                            }
                        }
                    } else if (maxBatteryLevel != -1 && owner.chargeRate < maxBatteryLevel) {
                        owner.showTemperature = false
                    }

                    // A player left over while unplugged with the discharge and temperature latches
                    // clear is stopped.
                    if (!owner.showRemaining && !owner.limitAlarmEnabled && !owner.isCharging && owner.alarmPlayer != null) {
                        owner.cancelAlarmNotifications()
                    }

                    val minBatteryLevel = BatteryPrefs.getDischargeLimit()

                    // Mirror of the charge limit: the level must be at or below the limit,
                    // unplugged and past the grace. Alarm modes 2 and 3 add sound.
                    if (minBatteryLevel != -1 && owner.chargeRate <= minBatteryLevel && !owner.pluggedIn && owner.foregroundActive) {
                        if (!owner.showRemaining) {
                            val now = SystemClock.elapsedRealtime()
                            if (now >= owner.alarmDeadline) {
                                val manager =
                                    owner.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                val builder = NotificationCompat.Builder(owner, "battery_discharge_limit_channel").apply {
                                    setSmallIcon(R.drawable.ic_mono_app_icon_24)
                                    setContentTitle(owner.getString(R.string.battery_discharge_limit_reached))
                                    setContentText(owner.getString(R.string.your_set_battery_discharge_limit_of_has_been_reached, BatteryPrefs.getDischargeLimit().toString()))
                                    setPriority(1)
                                    setContentIntent(owner.createMainPendingIntent(103))
                                    if (BatteryPrefs.getAlarmMode() == 2 || BatteryPrefs.getAlarmMode() == 3) {
                                        val stopPI = PendingIntent.getService(
                                            owner, 0,
                                            Intent(owner, BatteryService::class.java)
                                                .apply { action = ACTION_STOP_ALARM },
                                            PendingIntent.FLAG_IMMUTABLE
                                        )
                                        addAction(R.drawable.baseline_access_alarm_24, owner.getString(R.string.stop_alarm), stopPI)
                                        setDeleteIntent(stopPI)
                                        owner.alarmTitle = owner.getString(R.string.battery_discharge_limit_reached)
                                        owner.alarmSubtitle = owner.getString(R.string.your_set_battery_discharge_limit_of_has_been_reached, BatteryPrefs.getDischargeLimit().toString())
                                        owner.playAlarmSound()
                                    }
                                }
                                manager.notify(103, builder.build())
                                owner.listeners.forEach { it.onDischargeLimitReached(BatteryPrefs.getDischargeLimit()) }
                                owner.showRemaining = true
                            }
                        }
                    } else if (minBatteryLevel != -1 && owner.chargeRate > minBatteryLevel) {
                        owner.showRemaining = false
                    }

                    // A player left over while charging with the charge and temperature latches
                    // clear is stopped.
                    if (!owner.showTemperature && !owner.limitAlarmEnabled && owner.isCharging && owner.alarmPlayer != null) {
                        owner.cancelAlarmNotifications()
                    }

                    val maxTemperature = owner.getTemperatureC()

                    // The temperature alert has no grace check and needs only the foreground
                    // notification. Every alarm mode except -1 and 0 adds sound.
                    if (BatteryPrefs.getTemperatureLimit() != -1 && maxTemperature >= BatteryPrefs.getTemperatureLimit() && owner.foregroundActive) {
                        if (!owner.limitAlarmEnabled) {
                            val manager =
                                owner.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            val temp = if (BatteryPrefs.getTemperatureUnit() == "fahrenheit") {
                                "%.1f°F".format(9f * maxTemperature / 5f + 32f)
                            } else {
                                "%.1f°C".format(maxTemperature)
                            }
                            val builder = NotificationCompat.Builder(owner, "battery_temperature_limit_channel").apply {
                                setSmallIcon(R.drawable.ic_mono_app_icon_24)
                                setContentTitle(owner.getString(R.string.battery_temperature_limit_reached))
                                setContentText(owner.getString(R.string.your_set_battery_temperature_limit_has_been_reached, temp))
                                setPriority(1)
                                setContentIntent(owner.createMainPendingIntent(104))
                                if (BatteryPrefs.getAlarmMode() != -1 && BatteryPrefs.getAlarmMode() != 0) {
                                    val stopPI = PendingIntent.getService(
                                        owner, 0,
                                        Intent(owner, BatteryService::class.java)
                                            .apply { action = ACTION_STOP_ALARM },
                                        PendingIntent.FLAG_IMMUTABLE
                                    )
                                    addAction(R.drawable.baseline_access_alarm_24, owner.getString(R.string.stop_alarm), stopPI)
                                    setDeleteIntent(stopPI)
                                    owner.alarmTitle = owner.getString(R.string.battery_temperature_limit_reached)
                                    owner.alarmSubtitle = owner.getString(R.string.your_set_battery_temperature_limit_has_been_reached, temp)
                                    owner.playAlarmSound()
                                }
                            }
                            manager.notify(104, builder.build())
                            owner.listeners.forEach { it.onTemperatureLimitReached(maxTemperature) }
                            owner.limitAlarmEnabled = true
                        }
                    } else if (BatteryPrefs.getTemperatureLimit() != -1 && maxTemperature < BatteryPrefs.getTemperatureLimit() && owner.limitAlarmEnabled) {
                        owner.limitAlarmEnabled = false
                        owner.cancelAlarmNotifications()
                    }

                    // Fills in the start level of the current charge when it is unknown (-1 after
                    // plug-in, or never set).
                    if (owner.lastBatteryCycles <= 0f) {
                        owner.lastBatteryCycles = owner.chargeRate
                    }

                    val currentLevel = owner.chargeRate.toInt()
                    val full = status == BatteryManager.BATTERY_STATUS_FULL
                    // recordBatteryLevel runs only at 50% and above, with the full status passed
                    // along.
                    if (currentLevel >= 50) {
                        owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                            currentLevel.recordBatteryLevel(owner, full)
                        }
                    }

                    // A discharge recording can start only when unplugged with a known level, with
                    // no discharge stats active and with a database instance. The compare-and-set
                    // lets a single caller launch it while started is false.
                    if (!owner.pluggedIn && owner.chargeRate > 0f) {
                        val alreadyActive = synchronized(DischargeStats.INSTANCE) { DischargeStats.active }
                        if (!alreadyActive && AppDatabase.instance != null) {
                            if (owner.started.compareAndSet(false, true)) {
                                val dischargeStartLevel = owner.chargeRate.toInt()
                                val dischargeStartTemp  = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                                val dischargeMonoMs     = SystemClock.elapsedRealtime()
                                val seedStartMs    = System.currentTimeMillis()
                                owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                                    owner.startSessionRecording(dischargeStartLevel, dischargeStartTemp, dischargeMonoMs, seedStartMs)
                                }
                            }
                        }
                    }

                    // With discharge stats active while unplugged and not charging, the level,
                    // temperature and time go to BatteryServiceSessionStopper on IO.
                    if (!owner.pluggedIn && !owner.isCharging) {
                        val wasDischarging = synchronized(DischargeStats.INSTANCE) { DischargeStats.active }
                        if (wasDischarging) {
                            val monoMs    = SystemClock.elapsedRealtime()
                            val socAtStop = owner.chargeRate.toInt()
                            val tempAtStop = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                            owner.lifecycleScope.launch(Dispatchers.IO + owner.coroutineExceptionHandler) {
                                BatteryServiceSessionStopper(socAtStop, owner, tempAtStop, monoMs)(this)
                            }
                            return
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fallback charger type when neither the snapshot nor the intent reports one.
 */
const val TYPE_CHARGER = 1
/**
 * Five minutes, used both for the alert grace and for the deadline it sets.
 */
const val ALARM_GRACE_MS = 300000L

/**
 * Intent actions this service handles in onStartCommand. ACTION_STOP_ALARM is also sent by the
 * stop button and delete intent of each limit alert.
 */
private const val ACTION_START = "start_service"
private const val ACTION_STOP = "stop_service"
private const val ACTION_STOP_VIA_BUTTON = "stop_service_via_button"
private const val ACTION_STOP_ALARM = "stop_alarm_action"
private const val ACTION_REFRESH_NOTIFICATION = "refresh_notification_action"

/**
 * Counts the decimals of the level up from [decimal], one hundredth per intervalMs, so the
 * level text moves between the whole-percent broadcasts; it stops at the next whole percent.
 */
suspend fun BatteryTimeEstimator2.animateLevel(decimal: Int, charging: Boolean, onLevelText: (String, Float) -> Unit) {
    // The whole part is taken from the end of the level window, so a later rise in level needs a
    // new call.
    val whole = endLevel.toInt()
    var frac = decimal
    // The loop runs while charging is true, which the caller passes as true, until cancellation or
    // 100 hundredths. Starting at 37 on level 45 shows 45.37% through 45.99%, 63 texts in all.
    while (charging && frac < 100) {
        val value = whole + frac / 100f
        withContext(Dispatchers.Main) { onLevelText("%d.%02d%%".format(whole, frac), value) }
        // The interval is kept at 1 ms or more, so a zero or negative estimate still paces the
        // loop.
        delay(intervalMs.coerceAtLeast(1L))
        frac++
    }
}
