/*
 * Checks the rules behind the charging meter and the stat rows: which meter style a user may get,
 * the quiet-hours window, how Angles.resolve turns readings into a meter mode, and whether each
 * style id builds its own renderer. Paid state is set by writing a boolean preference straight
 * into BatteryPrefs.prefs, and the tests that depend on preferences reset them first. The
 * rendering tests build ChargingMeterHost and StatRowHost on the application context. For one paid
 * style, the test also lays out and draws the host, then reads back the state the meter view drew.
 */
package unnamed

import com.prilanix.batterymeter.TestHost
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.prilanix.batterymeter.views.chargingmeter.ChargingMeterHost
import com.prilanix.batterymeter.views.statrow.StatRowHost
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargingMeterRulesTest {
    /**
     * The per-style unlock check passed to findStyle alongside the overall paid flag.
     */
    private val unlock = { id: Int -> BatteryPrefs.isUnlockedForADay(id) }

    @Test
    fun lockedPremiumStyleStaysLockedUnpaid() {
        TestHost.freshPreferences()
        // An unpaid user asking for wave_pool gets legacy.default, while dot_orbit comes back as
        // asked, so only some styles are gated.
        assertEquals("legacy.default", ProgressStyles.findStyle("wave_pool", BatteryPrefs.isUnlocked(), unlock).id)
        assertEquals("dot_orbit", ProgressStyles.findStyle("dot_orbit", BatteryPrefs.isUnlocked(), unlock).id)
        // Paid (the store flag set as the purchase path writes it): the style is used.
        BatteryPrefs.prefs.edit().putBoolean("jl345j34lk5j34lk5j43lk5j34lk5j43", true).commit()
        assertEquals("wave_pool", ProgressStyles.findStyle("wave_pool", BatteryPrefs.isUnlocked(), unlock).id)
    }

    @Test
    fun quietWindowCrossesMidnight() {
        // The window runs from 22:00 to 06:00 in minutes of the day: 23:00 and 05:00 fall inside
        // it, noon falls outside.
        assertTrue(PowerState.isQuietTime(23 * 60, 22 * 60, 6 * 60))
        assertTrue(PowerState.isQuietTime(5 * 60, 22 * 60, 6 * 60))
        assertFalse(PowerState.isQuietTime(12 * 60, 22 * 60, 6 * 60))
        // A window that starts and ends at the same minute contains nothing, rather than the whole
        // day.
        assertFalse(PowerState.isQuietTime(12 * 60, 12 * 60, 12 * 60))
    }

    @Test
    fun meterModeFollowsSettings() {
        // With the first flag true this is level mode: 57 becomes the fraction 0.57, with no unit.
        val level = Angles.resolve(true, false, 57f, "57%", 1500, 7.5, 3000, 1000, true, true)
        assertEquals(Angles.BatteryUnit.NONE, level.unit)
        assertEquals(0.57f, level.fraction, 0.001f)
        // With the first flag false this is current mode in mA, and the negative -750 makes the
        // status discharging and the absolute scale negative.
        val current = Angles.resolve(false, false, 57f, "57%", -750, 3.0, 3000, 1000, false, false)
        assertEquals(Angles.BatteryUnit.MA, current.unit)
        assertEquals(Angles.BatteryStatus.DISCHARGING, current.status)
        assertTrue((current.scale as Angles.Scale.Absolute).negative)
        // With the second flag true and zero current, the status is PLUGGED_IN.
        assertEquals(Angles.BatteryStatus.PLUGGED_IN, Angles.resolve(false, true, 80f, "", 0, 0.0, 1, 1000, false, true).status)
    }

    @Test
    fun everyStyleGetsItsOwnMeterNotTheDefault() {
        TestHost.freshPreferences()
        // Paid state is set so that no style is swapped for the default because of the lock.
        BatteryPrefs.prefs.edit().putBoolean("jl345j34lk5j34lk5j43lk5j34lk5j43", true).commit()
        val host = ChargingMeterHost(RuntimeEnvironment.getApplication())
        for (style in ProgressStyles.STYLES) {
            host.setStyleId(style.id)
            // A factory that gives no renderer makes the host fall back to legacy.default.
            assertEquals(style.id, host.style.id)
        }
    }

    @Test
    fun everyStatRowStyleGetsItsOwnRowNotTheClassic() {
        TestHost.freshPreferences()
        val host = StatRowHost(RuntimeEnvironment.getApplication())
        for (style in StatRowStyles.STYLES) {
            // classic is skipped because the fallback is itself a classic row, so a fallback could
            // not be told apart from it.
            if (style.id == "classic") continue
            host.setStyleId(style.id)
            // A factory that gives no renderer makes the host report it and show the classic row.
            assertFalse(style.id, host.fallbackReported)
            assertFalse(style.id, host.rendererView!!.renderer is ClassicRenderer)
        }
    }

    @Test
    fun paidRendererStyleDrawsThroughMeterView() {
        TestHost.freshPreferences()
        BatteryPrefs.prefs.edit().putBoolean("jl345j34lk5j34lk5j43lk5j34lk5j43", true).commit()
        val host = ChargingMeterHost(RuntimeEnvironment.getApplication())
        host.setStyleId("wave_pool")
        // wave_pool is drawn by ArcGaugeDrawable on the host's meterView.
        assertTrue(host.meterView.renderer is ArcGaugeDrawable)
        // Level mode at 40, so the draw state checked below should carry "40%" and a progress of
        // 0.4.
        host.updateState(Angles.resolve(true, false, 40f, "40%", 0, 0.0, 1, 1, true, true), "CHARGING", 0L)
        host.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        host.layout(0, 0, 400, 400)
        // The host is drawn into an off-screen 400 by 400 bitmap after being sized to match, so
        // the meter view's draw pass runs before its draw state is read.
        host.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))
        assertEquals("40%", host.meterView.drawState.valueText)
        assertEquals(0.4f, host.meterView.drawState.progress, 0.001f)
    }
}
