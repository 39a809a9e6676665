/*
 * Opens the charging insights screen with extras that choose a focus, a level and live readings,
 * then reads the items its RecyclerView adapter holds. The power test places a benchmark with
 * per-bucket average and p95 watts in a static field and clears it afterwards. The ETA test checks
 * that the charge time item carries the estimate only while the battery is charging. Preferences
 * are reset and the battery service is bound before each test.
 */
package com.prilanix.batterymeter.ui.activities.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.junit.Before;
import org.junit.Test;

import com.prilanix.batterymeter.TestHost;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BatteryHistoryRepository;
import unnamed.ChargeTimeItem;
import unnamed.ItemAdapter;
import unnamed.PercentileCardData;

@RunWith(RobolectricTestRunner.class)
public class ChargingInsightsActivityTest {

    @Before
    public void host() {
        TestHost.freshPreferences();
        TestHost.bindBatteryService();
    }
    @Test
    public void powerFocusRanksTheLaunchWattsInTheLevelBucket() {
        Map<String, Float> avg = new HashMap<>();
        // Bucket keys are plain ranges. Level 57 falls in "50-60", which the card labels "50-60%".
        avg.put("50-60", 10f);
        Map<String, Float> p95 = new HashMap<>();
        p95.put("50-60", 20f);
        ChargingBenchmarkParser.ChargerBenchmark ac = new ChargingBenchmarkParser.ChargerBenchmark(20f, 12, 45, 70,
                100, new ArrayList<>(), new ArrayList<>(), null, p95, avg);
        // The field is static, so it is cleared in the finally block below.
        BatteryHistoryRepository.benchmark = new ChargingBenchmarkParser.ChargingBenchmark("fp", null, null, null, null, ac, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargingInsightsActivity.class)
                .putExtra("focus", "POWER").putExtra("level", 57).putExtra("watts", 15f)
                .putExtra("is_charging", true).putExtra("is_plugged_in", true);
        try {
            ChargingInsightsActivity a = Robolectric.buildActivity(ChargingInsightsActivity.class, intent).setup().get();
            {
                PercentileCardData card = null;
                for (Object item : ((ItemAdapter) a.binding.recyclerView.getAdapter()).items) {
                    // If more than one percentile card is present, the loop keeps the last.
                    if (item instanceof PercentileCardData) card = (PercentileCardData) item;
                }
                // 15 W lies halfway between the bucket's 10 W average (50th) and 20 W p95 (95th).
                assertTrue(card != null && card.percentile == 73 && "50-60%".equals(card.bucketLabel));
            }
        } finally {
            BatteryHistoryRepository.benchmark = null;
        }
    }

    @Test
    public void etaShowsWhileChargingButNotWhenPluggedAndPaused() {
        assertEquals(Integer.valueOf(42), etaShown(true));
        assertNull(etaShown(false));
    }

    /**
     * Both cases pass is_plugged_in as true, so only is_charging differs. True gives the 42
     * minutes; false, a plugged but paused charge, gives null.
     */
    private static Integer etaShown(boolean charging) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargingInsightsActivity.class)
                .putExtra("focus", "CHARGE_TIME").putExtra("level", 40).putExtra("eta_minutes", 42)
                .putExtra("is_charging", charging).putExtra("is_plugged_in", true);
        // A one-element holder. It stays null when no ChargeTimeItem exists or when that item's
        // estimate is null.
        Integer[] eta = {null};
        {
            ChargingInsightsActivity a = Robolectric.buildActivity(ChargingInsightsActivity.class, intent).setup().get();
            {
                for (Object item : ((ItemAdapter) a.binding.recyclerView.getAdapter()).items) {
                    if (item instanceof ChargeTimeItem) eta[0] = ((ChargeTimeItem) item).etaMinutes;
                }
            }
        }
        return eta[0];
    }
}
