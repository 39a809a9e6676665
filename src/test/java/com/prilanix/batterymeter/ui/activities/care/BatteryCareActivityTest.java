/*
 * Opens the battery care screen with a level extra and a charging benchmark placed in a static
 * field. It checks that the screen marks the level and describes the hottest reading. The static
 * benchmark is cleared in a finally block so no later test sees it.
 */
package com.prilanix.batterymeter.ui.activities.care;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;


import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.BatteryHistoryRepository;

@RunWith(RobolectricTestRunner.class)
public class BatteryCareActivityTest {
    @Test
    public void marksLevelAndHottestBenchmarkReading() {
        // Temperatures in tenths of a degree by level; the first of two equal peaks wins.
        ArrayList<Integer> temps = new ArrayList<>(Arrays.asList(null, 312, 0, 345, 345));
        // The temps list goes in the slot the heat peak is read from. The other arguments are left
        // null, empty or small.
        ChargingBenchmarkParser.ChargerBenchmark ac = new ChargingBenchmarkParser.ChargerBenchmark(null, 3, null, null,
                5, new ArrayList<>(), temps, null, new HashMap<>(), new HashMap<>());
        BatteryHistoryRepository.benchmark = new ChargingBenchmarkParser.ChargingBenchmark("fp", null, null, null, null, ac, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryCareActivity.class)
                .putExtra("extra_level", 57);
        try {
            BatteryCareActivity a = Robolectric.buildActivity(BatteryCareActivity.class, intent).setup().get();
            {
                assertEquals("57%", a.binding.levelMarkerLabel.getText().toString());
                assertEquals(View.VISIBLE, a.binding.heatPeak.getVisibility());
                // The largest value is 345, at indices 3 and 4. The first is taken, so the text
                // reads 34.5 °C at 3%; the null and 0 entries do not win.
                assertEquals("Your battery peaked at 34.5 °C around 3% charge.", a.binding.heatPeak.getText().toString());
            }
        } finally {
            // The field is static, so leaving it set would carry this benchmark into other tests.
            BatteryHistoryRepository.benchmark = null;
        }
    }
}
