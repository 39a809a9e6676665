/*
 * Robolectric tests of the quirk profile fetched at app start. At class setup, the test server
 * receives a profile under this device's fingerprint: milliamps, millivolts, CURRENT_AVERAGE, 4321
 * mAh and a multiplier of 10. The detector and the storage prefs are then reset so the next app
 * start looks the profile up again. The work runs asynchronously, so each test polls with
 * ApiServerSupport.waitFor for up to 20 seconds before asserting. The second test re-runs the app
 * start to show a multiplier change rescaling the stored capacities.
 */
package com.prilanix.batterymeter.utils.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilanix.batterymeter.MyApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import replacement.ReplacementApiServer;
import unnamed.BatteryPrefs;
import unnamed.BatteryQuirkStorage;
import unnamed.HealthSample;

/** App start with a profile on the server: it is fetched and applied to the preferences. */
@RunWith(RobolectricTestRunner.class)
public class QuirkProfileFoundTest {
    static ReplacementApiServer server;

    @BeforeClass
    public static void seedServer() throws Exception {
        server = ApiServerSupport.start(20);
        ApiServerSupport.post(server, "/api/v1/quirk-profile", "{\"fingerprint\":\"" + QuirkProfileApi.deviceFingerprint()
                + "\",\"profile\":{\"currentUnit\":\"MILLI_AMPS\",\"voltageUnit\":\"MILLI_VOLTS\",\"currentSource\":\"CURRENT_AVERAGE\",\"capacityMah\":4321,\"ccMultiplier\":10},\"isTablet\":false}");
        // Marked uninitialized so the next app start runs the lookup again instead of skipping it.
        BatteryQuirkDetector.INSTANCE.setInitialized(false);
        // Cleared so the storage opens its preferences afresh.
        BatteryQuirkStorage.prefs = null;
    }

    @AfterClass
    public static void stopServer() {
        ApiServerSupport.stop(server);
    }

    @Test
    public void profileFromServerIsApplied() throws Exception {
        // Waits for the profile's effect rather than a flag another test's app start may also set.
        ApiServerSupport.waitFor(() -> BatteryPrefs.getBatteryCapacityMah() == 4321 && BatteryPrefs.isQuirkDetectionInitialized());
        assertEquals(CurrentUnit.MILLI_AMPS, BatteryPrefs.getCurrentUnit());
        assertEquals(CurrentSource.CURRENT_AVERAGE, BatteryPrefs.getCurrentSource());
        assertEquals(4321, BatteryPrefs.getBatteryCapacityMah());
        assertTrue(BatteryPrefs.isQuirkDetectionInitialized());
    }

    @Test
    public void newMultiplierCarriesTheHealthTrendOver() throws Exception {
        // Both conditions are needed, so the test does not start before the first profile has been
        // fully applied.
        ApiServerSupport.waitFor(() -> BatteryPrefs.getBatteryCapacityMah() == 4321 && BatteryPrefs.getChargeCounterMultiplier() == 10L);
        // Recorded under a confirmed multiplier of 1; the next start's profile brings 10.
        BatteryPrefs.prefs.edit().putLong("charge_counter_multiplier", 1L).putBoolean("charge_counter_multiplier_initialized", true)
                .putString("health_trend_v1", "20000,96,415|20001,95,410|20002,94,405").commit();
        // The best capacity is stored under the old multiplier of 1.
        BatteryPrefs.setBestCapacityMah(412);
        // A day later, in a new process: the start looks the profile up again.
        BatteryQuirkStorage.prefs.edit().remove("profile_lookup_time_v1").commit();
        BatteryQuirkDetector.INSTANCE.setInitialized(false);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Moving from a multiplier of 1 to 10 scales stored capacities tenfold: 412 becomes 4120.
        ApiServerSupport.waitFor(() -> BatteryPrefs.getBestCapacityMah() == 4120);
        List<HealthSample> trend = BatteryPrefs.getHealthTrend();
        assertEquals(3, trend.size());
        // Trend entries are separated by "|" and their third field is rescaled: 415 becomes 4150
        // and 405 becomes 4050. The count of three stays the same.
        assertEquals(4150, trend.get(0).capacity);
        assertEquals(4050, trend.get(2).capacity);
    }
}
