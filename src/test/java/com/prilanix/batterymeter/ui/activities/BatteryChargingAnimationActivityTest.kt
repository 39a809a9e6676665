/*
 * Tests the charging animation screen as the service opens it. launchFromService builds a
 * BatteryService without creating it, gives it an optional last battery reading, makes bindService
 * answer with a binder to that service, then calls launchChargingAnimation and sets up the
 * activity it started. Tests write preferences before launching, feed broadcasts and estimates
 * straight to the activity's callbacks, and advance the main looper's clock to run the dim,
 * black-mode and pixel-shift timers. Preferences are reopened before each test.
 */
package com.prilanix.batterymeter.ui.activities

import com.prilanix.batterymeter.TestHost
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.services.BatteryService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTransportControls
import unnamed.BatteryPrefs
import unnamed.BatteryServiceBinder
import java.lang.ref.WeakReference
import unnamed.BatteryUtils
import kotlin.math.abs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BatteryChargingAnimationActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tests write through this with commit(), which is synchronous, so values are stored before
     * the launch that follows.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        // Each test has a new application; the preferences object is opened again for it.
        TestHost.freshPreferences()
    }

    /**
     * Temperature 312 tenths and voltage 4200 mV are what the stat row shows as "31.2" and
     * "4.200".
     */
    private fun plugged(level: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
        .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)

    /** The screen as the service opens it; lastReading is the battery broadcast the service last had. */
    private fun launchFromService(lastReading: Intent? = null): BatteryChargingAnimationActivity {
        // get() without create() skips onCreate; track lets the next freshPreferences cancel this
        // service's coroutines.
        val service = TestHost.track(Robolectric.buildService(BatteryService::class.java).get())
        service.batteryIntent = lastReading
        // The screen binds the service; the binder hands it the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BatteryService::class.java), BatteryServiceBinder(WeakReference(service)))
        // The activity is built from the intent the service actually started, so it gets the same
        // extras the service put in.
        service.launchChargingAnimation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BatteryChargingAnimationActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(BatteryChargingAnimationActivity::class.java, started).setup().get()
    }

    @Test
    fun powerConnectOpensScreenWithLevelAndChosenMeter() {
        prefs.edit().putString("charging_meter_style_id_v1", "legacy.thick_progress").commit()
        val activity = launchFromService()
        activity.onBatteryChanged(plugged(57))
        // The estimate text "57%" becomes the meter's speed text.
        activity.onEstimateChanged("57%", 57f, true)
        // Idling runs the UI updates the two callbacks posted.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.binding!!.chargingMeterHost
        assertEquals("legacy.thick_progress", host.style.id)
        // The thick style's bar is 20 dp converted to px, compared exactly.
        assertEquals(BatteryUtils.dpIntToPx(20), host.speedometer.progressBarThickness, 0f)
        assertEquals("57%", host.speedometer.speedText)
        assertFalse(host.speedometer.showTicks)
        assertEquals(unnamed.Angles.BatteryStatus.CHARGING, host.lastState)
        // The stat row (its default style, outlined_squares, is drawn) shows the broadcast's voltage
        // and temperature in the default slots.
        val row = activity.binding!!.statRowHost.rendererView!!
        // 4200 mV shows as "4.200" V and 312 tenths as "31.2" °C.
        assertEquals("4.200", row.items[0].value)
        assertEquals("31.2", row.items[1].value)
    }

    @Test
    fun opensWithTheServicesLastReadingAndItsUnplugClosesIt() {
        val activity = launchFromService(plugged(57))
        shadowOf(Looper.getMainLooper()).idle()
        // No broadcast since it opened: the stat row shows the reading replayed on binding.
        assertEquals("4.200", activity.binding!!.statRowHost.rendererView!!.items[0].value)
        // A broadcast holding only EXTRA_PLUGGED 0, with no level, is enough to close the screen.
        activity.onBatteryChanged(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun okOnTheLimitDialogStopsTheLimitAlarm() {
        val activity = launchFromService()
        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        // The channel has to exist for the notification to post; the test posts id 102 itself so
        // it can see the dialog's OK cancel it.
        manager.createNotificationChannel(android.app.NotificationChannel("t", "t", android.app.NotificationManager.IMPORTANCE_HIGH))
        manager.notify(102, androidx.core.app.NotificationCompat.Builder(app, "t").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBatteryLimitReached(80)
        activity.alertDialog!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No notifications left means the 102 posted above was cancelled.
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun playPauseTogglesTheServicesMediaPlayback() {
        val activity = launchFromService()
        val controller = MediaController(app, MediaSession(app, "test").sessionToken)
        // The controller is placed on the service the activity bound, which the play/pause button
        // acts through.
        activity.batteryService!!.mediaController = controller
        val transport = Shadow.extract<ShadowTransportControls>(controller.transportControls)
        val button = activity.findViewById<View>(R.id.playPauseButton)
        // While playing, a click sends pause; once paused, a click sends play.
        shadowOf(controller).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        button.performClick()
        assertEquals(PlaybackState.ACTION_PAUSE, transport.lastPerformedAction)
        shadowOf(controller).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1f).build())
        button.performClick()
        assertEquals(PlaybackState.ACTION_PLAY, transport.lastPerformedAction)
    }

    @Test
    fun unplugClosesScreen() {
        val activity = launchFromService()
        activity.onBatteryChanged(plugged(80))
        activity.onBatteryChanged(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dimTimerDimsAndInteractionWakes() {
        // With these values the screen is still bright after 14 s of looper time and dimmed after
        // 16, at brightness 0.01.
        prefs.edit().putString("brightness_level_pref", "15").putFloat("dim_level_v1", 70f).commit()
        val activity = launchFromService()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertFalse(activity.dimState.dimmed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.dimState.dimmed)
        assertEquals(0.01f, activity.window.attributes.screenBrightness, 0f)
        // Interaction undims at once, with no looper run needed.
        activity.onUserInteraction()
        assertFalse(activity.dimState.dimmed)
    }

    @Test
    fun blackModeHidesUiOnlyWhenEnabled() {
        // With "20" black mode is on by 21 s and the meter is GONE; with "-1" it is still off
        // after 60 s.
        prefs.edit().putString("jl24kj54l25435jjv", "20").commit()
        val activity = launchFromService()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertTrue(activity.dimState.blackMode)
        assertEquals(View.GONE, activity.binding!!.chargingMeterHost.visibility)

        prefs.edit().putString("jl24kj54l25435jjv", "-1").commit()
        val other = launchFromService()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertFalse(other.dimState.blackMode)
    }

    @Test
    fun pixelShiftStaysWithinBoundsAndCanBeTurnedOff() {
        val activity = launchFromService()
        // For 30 minutes of looper time, checked each minute, both offsets stay within 20 dp and
        // unusedCount matches the root's translationX.
        val limit = BatteryUtils.dpToPx(20)
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            assertTrue(abs(activity.unusedCount) <= limit && abs(activity.unusedLevel) <= limit)
            assertEquals(activity.unusedCount.toFloat(), activity.binding!!.root.translationX, 0f)
        }
        // With the flag false, a new screen keeps unusedCount 0 and the root unshifted after 180
        // s.
        prefs.edit().putBoolean("jfalkj34lk5j3l4j3", false).commit()
        val still = launchFromService()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180))
        assertEquals(0, still.unusedCount)
        assertEquals(0f, still.binding!!.root.translationY, 0f)
    }
}
