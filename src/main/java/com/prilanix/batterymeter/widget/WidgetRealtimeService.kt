/*
 * Keeps the app's home-screen widgets refreshed as a foreground service with a quiet, ongoing
 * notification, for as long as any widget instance is placed. onCreate posts the notification and
 * registers PowerStateReceiver for power connect, disconnect and battery-change broadcasts. It
 * then reads the sticky battery intent to seed isCharging and refreshes once. While charging, a
 * coroutine refreshes every three seconds; otherwise each battery-change broadcast triggers a
 * refresh, and configuration changes trigger one as well. onStartCommand stops the service when no
 * widget exists, and WidgetServiceController runs the same widget check for callers that start or
 * stop it.
 */
package com.prilanix.batterymeter.widget

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.WidgetUpdater

class WidgetRealtimeService : Service() {

    /**
     * The fast-refresh loop: null before any start and after a disconnect, and at most one runs
     * because startChargingUpdateLoop cancels the previous job before launching a new one.
     */
    private var chargingJob: Job? = null
    /**
     * This scope has no lifecycle of its own; onDestroy cancels it, which also ends any loop still
     * running.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Hash of the configuration last seen, seeded in onCreate so that a callback carrying the
     * unchanged configuration does not redraw.
     */
    private var lastConfigHash = 0
    // Track if we are currently charging
    private var isCharging = false

    private val batteryReceiver = PowerStateReceiver()

    /**
     * The receiver switches between loop-driven and broadcast-driven refreshes: connect starts the
     * loop and refreshes at once, while disconnect cancels the loop and nulls the job so that
     * onStartCommand sees that no loop is running.
     */
    inner class PowerStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    isCharging = true
                    startChargingUpdateLoop()
                    updateWidgets()
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    isCharging = false
                    chargingJob?.cancel()
                    chargingJob = null
                    updateWidgets()
                }
                // While charging, the loop already refreshes every three seconds, so skipping here
                // avoids a second refresh for each battery broadcast.
                Intent.ACTION_BATTERY_CHANGED -> {
                    // Only update here if we are NOT in the fast charging loop (e.g. discharging)
                    if (!isCharging) {
                        updateWidgets()
                    }
                }
            }
        }
    }

    /**
     * Cancel-then-launch makes repeated calls, from onCreate, onStartCommand or a repeated
     * connect, leave exactly one loop. The body refreshes before waiting, so the first update is
     * immediate, and because delay is cancellable, a cancel during the wait ends the loop.
     */
    private fun startChargingUpdateLoop() {
        chargingJob?.cancel()
        chargingJob = scope.launch {
            while (isActive) {
                updateWidgets()
                delay(3000L) // 3000ms = 3 Seconds.
            }
        }
    }

    /**
     * Exceptions from WidgetUpdater.update are printed and dropped, so a failed refresh neither
     * ends the charging loop nor escapes the receiver callback.
     */
    private fun updateWidgets() {
        try {
            WidgetUpdater.update(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The widgets are refreshed only when the configuration hash differs from the last
        // recorded one, and the new hash is stored before refreshing.
        if (newConfig.hashCode() != lastConfigHash) {
            lastConfigHash = newConfig.hashCode()
            updateWidgets()
        }
    }

    override fun onCreate() {
        super.onCreate()
        lastConfigHash = resources.configuration.hashCode()

        // --- Notification & Foreground Logic ---
        val channelId = "widget_realtime_channel"
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26, and below that the builder ignores
        // channelId. IMPORTANCE_LOW together with PRIORITY_MIN keeps the ongoing notification
        // silent on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                getString(R.string.widget_service_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = getString(R.string.widget_service_channel_desc)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }

        val notificationIntent = Intent(this, MainActivity::class.java)
        // Tapping the notification opens MainActivity. FLAG_IMMUTABLE is required when targeting
        // API 31 or later, and FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request
        // code 0, replacing its extras.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.widget_service_notification_title))
            .setContentText(getString(R.string.widget_service_notification_text))
            .setSmallIcon(R.drawable.ic_notification_realtime)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentIntent(pendingIntent)
            .build()

        // After startForegroundService, the service must call startForeground within a short
        // system deadline or the app is stopped, so this call comes before the receiver setup and
        // the initial refresh.
        startForeground(
            46865,
            notification
        )

        // Setup Broadcast Receiver
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
        // Only system broadcasts are needed, so the receiver is not exported
        ContextCompat.registerReceiver(
            this,
            batteryReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Check initial state
        val batteryManager = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // registerReceiver with a null receiver only returns the sticky battery intent without
        // registering anything. If that intent is null, status falls back to -1 and the device
        // counts as not charging. A FULL status counts as charging, so the loop keeps running
        // while the device is plugged in at 100%.
        val status = batteryManager?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

        this.isCharging = isCharging
        if (isCharging) {
            startChargingUpdateLoop()
        }
        updateWidgets()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * hence the try. Cancelling the scope after the job also stops any coroutine launched on it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(batteryReceiver)
        } catch (_: Exception) {
            // Receiver might not be registered
        }
        chargingJob?.cancel()
        scope.cancel()
    }

    /**
     * This runs on every start request, including a sticky restart with a null intent, and the
     * intent is never read. any() stops at the first provider class that has placed instances.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val componentNames = listOf(
            BatteryWidgetSmallProvider::class.java,
            BatteryWidgetMediumProvider::class.java,
            BatteryWidgetLargeProvider::class.java,
            TemperatureWidgetProvider::class.java,
            VoltageWidgetProvider::class.java,
            CurrentWidgetProvider::class.java,
            PowerWidgetProvider::class.java,
            HealthWidgetProvider::class.java,
            CurrentGraphWidgetProvider::class.java,
            PowerGraphWidgetProvider::class.java,
            TemperatureGraphWidgetProvider::class.java,
            CombinedGraphWidgetProvider::class.java,
            WattageVoltageGraphWidgetProvider::class.java
        )
        val hasWidgets = componentNames.any { clazz ->
            appWidgetManager.getAppWidgetIds(ComponentName(this, clazz)).isNotEmpty()
        }

        if (!hasWidgets) {
            // START_NOT_STICKY keeps the system from recreating a service that has just stopped
            // itself.
            stopSelf()
            return START_NOT_STICKY
        }

        // If charging but the loop is not running, restart it
        if (isCharging && (chargingJob == null || !chargingJob!!.isActive)) {
            // This covers a restart in which isCharging is true but no loop is active; the !! is
            // reached only after the null check has failed.
            startChargingUpdateLoop()
        }
        // START_STICKY asks the system to recreate the service after killing it, and that
        // recreation passes through onCreate again.
        return START_STICKY
    }

    /**
     * Both functions repeat the service's widget check across the same thirteen provider classes,
     * so a new provider must be added to all three lists.
     */
    object WidgetServiceController {
        fun startServiceIfWidgetsExist(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentNames = listOf(
                BatteryWidgetSmallProvider::class.java,
                BatteryWidgetMediumProvider::class.java,
                BatteryWidgetLargeProvider::class.java,
                TemperatureWidgetProvider::class.java,
                VoltageWidgetProvider::class.java,
                CurrentWidgetProvider::class.java,
                PowerWidgetProvider::class.java,
                HealthWidgetProvider::class.java,
                CurrentGraphWidgetProvider::class.java,
                PowerGraphWidgetProvider::class.java,
                TemperatureGraphWidgetProvider::class.java,
                CombinedGraphWidgetProvider::class.java,
                WattageVoltageGraphWidgetProvider::class.java
            )
            val hasWidgets = componentNames.any { clazz ->
                appWidgetManager.getAppWidgetIds(ComponentName(context, clazz)).isNotEmpty()
            }

            if (hasWidgets) {
                val intent = Intent(context, WidgetRealtimeService::class.java)
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 a background start needs startForegroundService. Start
                        // failures, such as ForegroundServiceStartNotAllowedException on API 31
                        // and later, are printed and swallowed, so the caller continues.
                        context.startForegroundService(intent)
                    } else {
                        context.startService(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun stopServiceIfNoWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentNames = listOf(
                BatteryWidgetSmallProvider::class.java,
                BatteryWidgetMediumProvider::class.java,
                BatteryWidgetLargeProvider::class.java,
                TemperatureWidgetProvider::class.java,
                VoltageWidgetProvider::class.java,
                CurrentWidgetProvider::class.java,
                PowerWidgetProvider::class.java,
                HealthWidgetProvider::class.java,
                CurrentGraphWidgetProvider::class.java,
                PowerGraphWidgetProvider::class.java,
                TemperatureGraphWidgetProvider::class.java,
                CombinedGraphWidgetProvider::class.java,
                WattageVoltageGraphWidgetProvider::class.java
            )
            val hasWidgets = componentNames.any { clazz ->
                appWidgetManager.getAppWidgetIds(ComponentName(context, clazz)).isNotEmpty()
            }

            if (!hasWidgets) {
                // stopService on a service that is not running simply returns false, so this call
                // needs no running check.
                context.stopService(Intent(context, WidgetRealtimeService::class.java))
            }
        }
    }
}
