/*
 * Records three samples in the shared SampleStore and opens the electric current screen with the
 * charging extra. It checks the newest charging sample and the minimum, average and maximum over
 * the charging samples. The -500 sample is recorded as not charging and is left out of all three
 * figures.
 */
package com.prilanix.batterymeter.ui.activities.current;

import static org.junit.Assert.assertEquals;

import android.content.Intent;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.junit.Before;
import org.junit.Test;

import com.prilanix.batterymeter.TestHost;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SampleStore;

@RunWith(RobolectricTestRunner.class)
public class ElectricCurrentActivityTest {

    @Before
    public void host() {
        TestHost.freshPreferences();
        TestHost.bindBatteryService();
    }
    @Test
    public void showsNewestChargingSampleAndWindowMinAvgMax() {
        SampleStore.INSTANCE.record(1200, 4100, 4.9f, true, 30f);
        SampleStore.INSTANCE.record(-500, 3900, 1.9f, false, 30f);
        // The newest charging sample is 800 mA, 4000 mV and 3.2 W, which the value and subtitle
        // show.
        SampleStore.INSTANCE.record(800, 4000, 3.2f, true, 31f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectricCurrentActivity.class)
                .putExtra("extra_charging", true);
        {
            ElectricCurrentActivity a = Robolectric.buildActivity(ElectricCurrentActivity.class, intent).setup().get();
            {
                assertEquals("800", a.binding.tvValue.getText().toString());
                assertEquals("3.2 W • 4000 mV", a.binding.tvSub.getText().toString());
                assertEquals("800 mA", a.binding.tvMin.getText().toString());
                assertEquals("1200 mA", a.binding.tvMax.getText().toString());
                // The charging samples are 1200 and 800, so the minimum is 800, the maximum 1200
                // and the average (1200 + 800) / 2 = 1000.
                assertEquals("1000 mA", a.binding.tvAvg.getText().toString());
            }
        }
    }
}
