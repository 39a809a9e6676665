/*
 * Drives BatteryService under Robolectric by feeding battery broadcasts and power intents, then
 * checks the notifications it posts and the rows it stores. startService sends a sticky
 * ACTION_BATTERY_CHANGED first, so the service gets it on registering; send hands intents straight
 * to powerReceiver, while feed also sets the BatteryManager current and charge counter and
 * broadcasts through the system. The service writes on Dispatchers.IO and rate-limits its
 * notification, so runUntil and the database polls retry for a bounded time. Preferences are fresh
 * for each test; afterwards the service is destroyed and the database closed.
 */
package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Looper
import android.os.PowerManager
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.utils.battery.StoredSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.BatteryPrefs
import unnamed.BatteryServiceBinder
import unnamed.BatteryServiceListener
import unnamed.ChargingSessionTracker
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

    /**
     * Scale 100 makes the level a percent; voltage (4000 mV) and temperature (300 tenths) stay
     * fixed unless a test overrides an extra.
     */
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
        // The receiver is called directly instead of through broadcast dispatch; idling afterwards
        // runs whatever it posted to the main thread.
        service.powerReceiver.onReceive(service, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The service as the app starts it; the sticky battery broadcast reaches it when it registers. */
    private fun startService(level: Int, plugged: Int, status: Int): BatteryService {
        // The sticky broadcast has to exist before create, because the service reads the battery
        // state when it registers.
        app.sendStickyBroadcast(battery(level, plugged, status))
        // Started with action "start_service", the same action PowerConnectionReceiver uses on
        // boot; flags 0, start id 1.
        controller = Robolectric.buildService(BatteryService::class.java, Intent("start_service"))
            .create().startCommand(0, 1)
        // The notification is posted at most once a second; let the held-back post run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return controller!!.get()
    }

    /** A sticky battery broadcast as the system sends it, with the BatteryManager's current (µA) and charge counter (µAh). */
    private fun feed(intent: Intent, currentUa: Int, chargeCounterUah: Long) {
        // The properties are set before the broadcast, so a service reading them while it handles
        // this broadcast sees the new values.
        val battery = shadowOf(app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, currentUa)
        battery.setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, chargeCounterUah)
        // Sent through the system, unlike send, so every receiver the service registered gets it,
        // and it stays sticky for later registrations.
        app.sendStickyBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper, and its clock (the notification posts at most once a second), until the condition holds or ~10 s passed. */
    private fun runUntil(condition: () -> Boolean) {
        // Each round advances the looper 200 ms and sleeps 50 ms of real time for IO-thread work;
        // 200 rounds are 40 s of looper time and about 10 s of wall time. It returns silently if
        // the condition never holds, leaving the caller's assertion to fail.
        repeat(200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    private fun assertShown(service: BatteryService, pattern: String) {
        // The lambda rereads the last foreground notification on every call; a missing
        // notification, extras or text gives "", which fails the match rather than throwing.
        val text = { shadowOf(service).lastForegroundNotification?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: "" }
        runUntil { text().matches(Regex(pattern)) }
        // Checking again after the wait puts the last text seen into the failure message.
        assertTrue("notification shows \"${text()}\", not $pattern", text().matches(Regex(pattern)))
    }

    private fun notificationManager() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun startedServicePostsBatteryTextFromStickyBroadcast() {
        val service = startService(57, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)

        val notification = shadowOf(service).lastForegroundNotification
        // With fresh preferences the text holds only the status and the whole percent.
        assertEquals("Discharging • 57%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(7567, shadowOf(service).lastForegroundNotificationId)
    }

    @Test
    fun powerConnectAndDisconnectStoreChargeSession() {
        val service = startService(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // Plugging in comes seconds after the service has read the level, not before.
        waitFor { service.chargeRate == 40f }

        // The order is connect, charging at 40, charging at 80, disconnect; the stored record
        // should start at the first level and end at the last.
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        send(battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))
        send(battery(80, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))

        // The record is written on Dispatchers.IO; wait for it.
        val record: DischargeRecord? = runBlocking(Dispatchers.IO) {
            val dao = AppDatabase.provider.getDatabase(app).sessionDao()
            var found: DischargeRecord? = null
            // Up to 50 polls 100 ms apart, about 5 s, for the IO-thread write; delay suspends
            // without blocking the looper.
            repeat(50) {
                // Only type 0 rows count, the type the migration gives old charge history rows.
                found = dao.getAll().firstOrNull { it.type == 0 }
                // The early return ends runBlocking with the row as soon as it appears.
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
        // The limit is stored as the string "80" before the service starts and reads it.
        BatteryPrefs.prefs.edit().putString("battery_charging_limit", "80").apply()
        startService(70, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING)

        // A level equal to the limit, 80 with a limit of 80, is enough to post the alarm.
        send(battery(80, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))

        val alarm = notificationManager().getNotification(102)
        assertNotNull("no charge-limit notification", alarm)
        assertEquals("Battery limit reached", alarm.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun chargeLimitAlarmStaysQuietBelowTheLimit() {
        BatteryPrefs.prefs.edit().putString("battery_charging_limit", "80").apply()
        startService(70, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING)

        // At 79, one below the limit, no charge-limit notification is posted.
        send(battery(79, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING))

        assertNull(notificationManager().getNotification(102))
    }

    @Test
    fun temperatureAlarmKeepsRingingOnTheNextBroadcastWhileChargingBelowTheChargeLimit() {
        val tone = Uri.parse("content://media/internal/audio/media/7")
        // ShadowMediaPlayer can prepare only data sources registered with it; this one has a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), ShadowMediaPlayer.MediaInfo(1000, 0))
        // BatteryPrefs.setRemoteToken is given the same tone URI that was registered with the
        // player above.
        BatteryPrefs.setRemoteToken(tone.toString())
        BatteryPrefs.prefs.edit().putString("battery_temperature_limit", "40").putString("a3k5j4l2m5n6o8p", "2").apply()
        val service = startService(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING)

        // 450 tenths is 45.0 °C, against the stored temperature limit of "40".
        send(battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450))
        // The alarm player is created off the broadcast's own pass, so the test waits for it
        // before sending the second reading.
        runUntil { service.alarmPlayer != null }
        // A second hot reading at a new level must keep notification 104 posted and the player
        // playing.
        send(battery(51, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450))

        assertNotNull("temperature notification cancelled", notificationManager().getNotification(104))
        assertTrue("alarm silenced", service.alarmPlayer?.isPlaying == true)
    }

    @Test
    fun notificationFollowsTheBatteryWhileBoundWhileChargingAndAfterUnplug() {
        // The string set holds "percent" and "amperes", and the expected texts below carry both a
        // percent and a mA value.
        BatteryPrefs.prefs.edit().putStringSet("534l534lj5k43j5lkj", setOf("percent", "amperes")).apply()
        // Fed before start, so the service's first reading already has a current and a counter.
        feed(battery(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING), -400_000, 2_000_000L)
        val service = startService(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // A reading once the notification is up, with nothing bound and no charger.
        feed(battery(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING), -400_000, 2_000_000L)
        // Current is shown in mA without its sign: -400_000 µA / 1000 = -400, shown as "400mA".
        assertShown(service, "Discharging • 40% • 400mA")

        // Bound as the main screen binds it: a listener keeps the sampling loop running.
        (service.onBind(Intent(app, BatteryService::class.java)) as BatteryServiceBinder).serviceRef.get()!!
            .addListener(object : BatteryServiceListener {})
        // A new level and current while bound: 39 % and -450_000 µA, shown as "450mA".
        feed(battery(39, 0, BatteryManager.BATTERY_STATUS_DISCHARGING), -450_000, 1_990_000L)
        assertShown(service, "Discharging • 39% • 450mA")

        controller!!.unbind()
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        feed(battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING), 1_300_000, 2_000_000L)
        // While charging, the percent has two decimal places whose digits the test does not pin,
        // hence \d\d.
        assertShown(service, "Charging • 40\\.\\d\\d% • 1300mA")

        send(Intent(Intent.ACTION_POWER_DISCONNECTED))
        feed(battery(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING), -300_000, 2_000_000L)
        // After unplugging, the whole-number percent comes back, with -300_000 µA shown as
        // "300mA".
        assertShown(service, "Discharging • 40% • 300mA")
    }

    @Test
    fun chargeSessionSummaryCarriesTheFedTemperatureScreenShareAndCharge() {
        // The screen stays off through the charge, at 30.0 °C (the broadcasts' 300 tenths).
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)
        // Fed before start so the current and counter are in place for the service's first
        // reading.
        feed(battery(98, 0, BatteryManager.BATTERY_STATUS_DISCHARGING), -400_000, 2_000_000L)
        val service = startService(98, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // Plugging in only once the service has read 98 % makes 98 the session's starting level.
        runUntil { service.chargeRate == 98f }

        send(Intent(Intent.ACTION_POWER_CONNECTED))
        for (level in 98..100) {
            // 36 mAh a level: the counter rises 72 mAh from 98 % to the full battery.
            val status = if (level == 100) BatteryManager.BATTERY_STATUS_FULL else BatteryManager.BATTERY_STATUS_CHARGING
            // The counter goes 2_000_000, 2_036_000 and 2_072_000 µAh at 98, 99 and 100, so 72_000
            // µAh (72 mAh) in all; status is FULL at 100.
            feed(battery(level, BatteryManager.BATTERY_PLUGGED_AC, status), 1_500_000, 2_000_000L + 36_000L * (level - 98))
            // Each level is first recorded by the tracker before the next one is fed.
            runUntil { ChargingSessionTracker.firstTimeAtLevel.containsKey(level) }
        }
        // The counter stays at 2_072_000 after unplugging, so the reading adds no charge.
        feed(battery(100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING), -300_000, 2_072_000L)
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))

        // The session is stored on Dispatchers.IO; wait for it.
        val json = runBlocking(Dispatchers.IO) {
            val dao = AppDatabase.provider.getDatabase(app).chargeDao()
            // Polls the summary table up to 50 times, 100 ms apart; null means nothing was stored
            // in about 5 s.
            repeat(50) { dao.getAll().firstOrNull()?.let { return@runBlocking it.json }; delay(100) }
            null
        }
        val session = StoredSession.fromJson(json ?: error("no charge session stored"))!!
        // Every broadcast carried 300 tenths, so the average is 300.
        assertEquals(300, session.avgTempTenths)
        assertEquals(0, session.screenOnPercent)
        // 72 mAh comes from the counter rise traced in the loop above.
        assertEquals(72, session.mahCharged)
    }
}
