package com.prilanix.batterymeter.utils.battery;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementApiServer;
import unnamed.BatteryPrefs;

/** Device facts go out when due (new app version, AOD counts) and not again the same day. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsApiTest {
    static ReplacementApiServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = ApiServerSupport.start(20);
    }

    @AfterClass
    public static void stop() {
        ApiServerSupport.stop(server);
    }

    @Test
    public void sentWhenDueNotAgainSameDay() {
        BatteryPrefs.prefs.edit().putInt("aod_launch_attempts", 6).putInt("aod_launch_arrivals", 9).apply();
        DeviceFactsApi.INSTANCE.sendDeviceFactsIfDue(RuntimeEnvironment.getApplication());
        // Counts sent are subtracted; more attempts gather but the day has not passed.
        assertEquals(0, BatteryPrefs.prefs.getInt("aod_launch_attempts", -1));
        BatteryPrefs.prefs.edit().putInt("aod_launch_attempts", 7).apply();
        DeviceFactsApi.INSTANCE.sendDeviceFactsIfDue(RuntimeEnvironment.getApplication());

        String fp = DeviceFactsApi.fingerprint();
        assertEquals(1, server.facts(fp).size());
        // Arrivals are capped at attempts.
        assertEquals(6L, server.facts(fp).get(0).get("aod_launch_attempts"));
        assertEquals(6L, server.facts(fp).get(0).get("aod_launch_arrivals"));
    }
}
