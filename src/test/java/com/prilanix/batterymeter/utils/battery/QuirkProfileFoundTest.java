package com.prilanix.batterymeter.utils.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementApiServer;
import unnamed.BatteryPrefs;
import unnamed.BatteryQuirkStorage;

/** App start with a profile on the server: it is fetched and applied to the preferences. */
@RunWith(RobolectricTestRunner.class)
public class QuirkProfileFoundTest {
    static ReplacementApiServer server;

    @BeforeClass
    public static void seedServer() throws Exception {
        server = ApiServerSupport.start(20);
        ApiServerSupport.post(server, "/api/v1/quirk-profile", "{\"fingerprint\":\"" + QuirkProfileApi.deviceFingerprint()
                + "\",\"profile\":{\"currentUnit\":\"MILLI_AMPS\",\"voltageUnit\":\"MILLI_VOLTS\",\"currentSource\":\"CURRENT_AVERAGE\",\"capacityMah\":4321},\"isTablet\":false}");
        BatteryQuirkDetector.INSTANCE.setInitialized(false);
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
}
