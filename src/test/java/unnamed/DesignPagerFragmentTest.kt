package unnamed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.views.chargingmeter.ChargingMeterHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DesignPagerFragmentTest {
    @Test
    fun designTabShowsPreviewAndFollowsChosenStyle() {
        BatteryPrefs.prefs = null
        BatteryPrefs.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DesignPagerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "design").commitNow()
        val view = fragment.requireView()
        val meter = view.findViewById<ChargingMeterHost>(R.id.charging_meter_host)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.phone_body).visibility)
        assertEquals("legacy.default", meter.style.id)

        // A style chosen in the style sheet is stored under its key; the preview follows it.
        BatteryPrefs.prefs.edit().putString("charging_meter_style_id_v1", "legacy.thick_progress").commit()
        assertEquals("legacy.thick_progress", meter.style.id)
        assertEquals("legacy.thick_progress", BatteryPrefs.prefs.getString("charging_meter_style_id_v1", null))
    }
}
