/*
 * Hosts DesignPagerFragment and checks its preview and its style sheet together. The meter preview
 * starts on legacy.default with tick numbers off. Picking another meter style in the nested
 * StyleFragment both stores it under charging_meter_style_id_v1 and switches the same preview. The
 * picker is driven by binding its preference to a row inflated by hand and calling its adapter's
 * click listener, with no scrolling or real tap.
 */
package unnamed

import com.prilanix.batterymeter.TestHost
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceViewHolder
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.ui.fragments.style.StyleFragment
import com.prilanix.batterymeter.views.chargingmeter.ChargingMeterHost
import com.prilanix.batterymeter.views.viewholders.imageselection.ImageSelectionPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DesignPagerFragmentTest {
    @Test
    fun designTabShowsPreviewAndStyleChosenInSheet() {
        TestHost.freshPreferences()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DesignPagerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "design").commitNow()
        val view = fragment.requireView()
        val meter = view.findViewById<ChargingMeterHost>(R.id.charging_meter_host)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.phone_body).visibility)
        assertEquals("legacy.default", meter.style.id)
        // The legacy gauge draws no tick numbers: they would count its 0..10000 needle scale.
        assertFalse(meter.speedometer.showTicks)

        // Choose a style in the sheet's meter-style list, as a tap on its card does.
        val sheet = fragment.childFragmentManager.findFragmentById(R.id.style_fragment_container) as StyleFragment
        // The row is bound the way the preference list would bind it before the adapter's listener
        // is used.
        val picker = sheet.findPreference<ImageSelectionPreference>("charging_meter_style_id_v1")!!
        val row = LayoutInflater.from(activity).inflate(R.layout.preference_image_selection, null)
        picker.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row))
        // indexOfFirst gives -1 if no item has this id, which makes the item lookup below fail.
        val index = picker.items.indexOfFirst { (it as MeterIdItem).meterId == "legacy.thick_progress" }
        picker.adapter.listener.onItemClick(picker.items[index], index)

        assertEquals("legacy.thick_progress", BatteryPrefs.prefs.getString("charging_meter_style_id_v1", null))
        // The meter host that was already on screen now shows the chosen style, with no new
        // fragment or view.
        assertEquals("legacy.thick_progress", meter.style.id)
    }
}
