/*
 * Robolectric tests of the capacity helpers in CapacityEstimator2 and CapacityEstimator. Before
 * each test, a private preferences file is cleared and installed as BatteryPrefs.prefs, so each
 * case writes only the keys it reads. Every call passes a null context or zero values, so the
 * results come from the stored keys alone. The cases cover the fallback order, cycle-curve
 * interpolation, a malformed curve, the age of a phone reading, and scaling a charge counter.
 */
package com.prilanix.batterymeter.utils.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;


import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BatteryPrefs;

@RunWith(RobolectricTestRunner.class)
public class CapacityEstimatorTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences("capacity_test", 0);
        prefs.edit().clear().commit();
        // BatteryPrefs.prefs is static, so it is replaced each time to point at the file just
        // cleared.
        BatteryPrefs.prefs = prefs;
    }

    @Test
    public void fallbackPrefersFullChargeCounterThenStoredCapacity() {
        // A full-charge counter of 4,512,000 gives 4512 mAh (divided by 1000) and wins over the
        // stored 5000. Without it, the stored capacity is used; with neither key, the result is 0.
        prefs.edit().putLong("q_at_full_charge", 4_512_000L).putInt("battery_capacity_mah", 5000).commit();
        assertEquals(4512, CapacityEstimator2.resolveCapacityFallback(null));
        prefs.edit().remove("q_at_full_charge").commit();
        assertEquals(5000, CapacityEstimator2.resolveCapacityFallback(null));
        prefs.edit().remove("battery_capacity_mah").commit();
        assertEquals(0, CapacityEstimator2.resolveCapacityFallback(null));
    }

    @Test
    public void cycleCurveInterpolatesHealthAndCapacity() {
        // A broken charge counter leaves the cycle curve as the health source.
        prefs.edit().putBoolean("cc_broken", true).putInt("battery_cycle_count_v1", 250)
                .putString("cycle_health_curve_v1", "0:100, 500:80").putInt("battery_capacity_mah", 5000).commit();
        // 250 cycles fall halfway between the points 0:100 and 500:80, so health is 100 - 20 ×
        // 250/500 = 90. The space after the comma is accepted.
        CapacityEstimator2.CycleMeasurement cm = CapacityEstimator2.estimateFromCycles(null);
        assertEquals(90, cm.healthPercent);
        assertEquals(5000, cm.designMah);
        // The capacity is 5000 × 90 % = 4500 mAh.
        assertEquals(4500, CapacityEstimator2.fromCycleMeasurement(cm, 5000).capacityMah);
    }

    @Test
    public void malformedCycleCurveGivesNoEstimate() {
        prefs.edit().putBoolean("cc_broken", true).putInt("battery_cycle_count_v1", 250)
                .putString("cycle_health_curve_v1", "0:100,500").putInt("battery_capacity_mah", 5000).commit();
        // A point with no health part ("500") makes the whole curve unusable, so the result is
        // null rather than a partial estimate.
        assertNull(CapacityEstimator2.estimateFromCycles(null));
    }

    @Test
    public void freshPhoneReadingGivesHealthAndStaleOneFallsBackToBestCapacity() {
        long now = System.currentTimeMillis();
        prefs.edit().putInt("oem_capacity_mah_v1", 3600).putInt("oem_design_mah_v1", 4000)
                .putLong("oem_reading_time_v1", now - 86_400_000L).putInt("battery_capacity_mah", 4000)
                .putInt("best_capacity_mah", 3800).commit();
        // A reading one day old counts as fresh: 3600 of a 4000 mAh design is 90 % health.
        CapacityEstimator2.CapacityResult phone = CapacityEstimator2.estimate(null, 0L, 50);
        assertEquals(3600, phone.capacityMah);
        assertEquals(Integer.valueOf(90), phone.healthPercent);
        // Older than 30 days: the stored best capacity against the 4000 mAh design.
        prefs.edit().putLong("oem_reading_time_v1", now - 31L * 86_400_000L).commit();
        CapacityEstimator2.CapacityResult best = CapacityEstimator2.estimate(null, 0L, 50);
        assertEquals(3800, best.capacityMah);
        assertEquals(Integer.valueOf(95), best.healthPercent);
    }

    @Test
    public void counterScalesToFullPackByLevelAndMultiplierSign() {
        // 2,000,000 gives 2000 mAh at 50 % level, which scales to 4000 for a full pack.
        assertEquals(4000, CapacityEstimator.convertToMah(50, 2_000_000L));
        prefs.edit().putLong("charge_counter_multiplier", -10L).commit();
        // A multiplier of -10 divides by 10: the same input gives 400.
        assertEquals(400, CapacityEstimator.convertToMah(50, 2_000_000L));
        // Level 0 gives 0 instead of dividing by zero.
        assertEquals(0, CapacityEstimator.convertToMah(0, 2_000_000L));
    }
}
