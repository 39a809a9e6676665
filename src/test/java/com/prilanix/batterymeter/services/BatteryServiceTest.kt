package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import com.prilanix.batterymeter.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import unnamed.BatteryPrefs
import unnamed.DischargeRecord
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatteryServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ServiceController<BatteryService>? = null

    @Before
    fun initPrefs() {
        // The preferences object is static; a fresh one per test keeps earlier tests' values out.
        TestHost.freshPreferences()
    }

    @After
    fun stop() {
        controller?.destroy()
        TestHost.closeDatabase()
    }

    private fun battery(level: Int, plugged: Int, status: Int) =
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_STATUS, status)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)

    /** A system broadcast as the service's registered receiver gets it. */
    private fun send(intent: Intent) {
        val service = controller!!.get()
        service.powerReceiver.onReceive(service, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The service as the app starts it; the sticky battery broadcast reaches it when it registers. */
    private fun startService(level: Int, plugged: Int, status: Int): BatteryService {
        app.sendStickyBroadcast(battery(level, plugged, status))
        controller = Robolectric.buildService(BatteryService::class.java, Intent("start_service"))
            .create().startCommand(0, 1)
        // The notification is posted at most once a second; let the held-back post run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return controller!!.get()
    }

    private fun notificationManager() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun startedServicePostsBatteryTextFromStickyBroadcast() {
        val service = startService(57, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Discharging • 57%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(7567, shadowOf(service).lastForegroundNotificationId)
    }

    @Test
    fun powerConnectAndDisconnectStoreChargeSession() {
        val service = startService(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // Plugging in comes seconds after the service has read the level, not before.
        waitFor { service.chargeRate == 40f }

        send(Intent(Intent.ACTION_POWER_CONNECTED))
        send(battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))
        send(battery(80, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))

        // The record is written on Dispatchers.IO; wait for it.
        val record: DischargeRecord? = runBlocking(Dispatchers.IO) {
            val dao = AppDatabase.provider.getDatabase(app).sessionDao()
            var found: DischargeRecord? = null
            repeat(50) {
                found = dao.getAll().firstOrNull { it.type == 0 }
                if (found != null) return@runBlocking found
                delay(100)
            }
            found
        }
        assertNotNull("no charge session stored", record)
        assertEquals(40f, record!!.startLevel)
        assertEquals(80f, record.endLevel)
    }

    @Test
    fun chargeLimitAlarmFiresAtTheLimit() {
        BatteryPrefs.prefs.edit().putString("battery_charging_limit", "80").apply()
        startService(70, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING)

        send(battery(80, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))

        val alarm = notificationManager().getNotification(102)
        assertNotNull("no charge-limit notification", alarm)
        assertEquals("Battery limit reached", alarm.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun chargeLimitAlarmStaysQuietBelowTheLimit() {
        BatteryPrefs.prefs.edit().putString("battery_charging_limit", "80").apply()
        startService(70, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING)

        send(battery(79, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))

        assertNull(notificationManager().getNotification(102))
    }
}
