/*
 * Robolectric test of local quirk detection when the server has no profile. The test server starts
 * empty at class setup, and the detector and storage prefs are reset so the app start runs
 * detection. The test writes a discharge set and a charge set of readings into the storage prefs,
 * then polls the server for up to 20 seconds for the uploaded profile under this device's
 * fingerprint.
 */
package com.prilanix.batterymeter.utils.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import replacement.ReplacementApiServer;
import unnamed.BatteryQuirkStorage;

/**
 * App start with no profile on the server: local detection runs; fed stored readings (raw mA, as
 * a device reporting milliamps would give), it settles the unit and uploads the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class QuirkProfileUploadTest {
    static ReplacementApiServer server;

    @BeforeClass
    public static void emptyServer() throws Exception {
        server = ApiServerSupport.start(20);
        BatteryQuirkDetector.INSTANCE.setInitialized(false);
        BatteryQuirkStorage.prefs = null;
    }

    @AfterClass
    public static void stopServer() {
        ApiServerSupport.stop(server);
    }

    /**
     * Builds 25 readings one second apart. The current rises by 1 from the given start in both the
     * instant and average fields. The counter stays at 3,000,000, the voltage at 3900 and the
     * level at 40. Status 3 and 2 are BatteryManager's discharging and charging, and plugged 0 and
     * 1 are unplugged and AC.
     */
    static String samples(int current, int status, int plugged) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < 25; i++) {
            a.put(new JSONObject().put("t", i * 1000L).put("i_now", current + i).put("i_avg", current + i).put("q", 3000000L)
                    .put("v", 3900).put("status", status).put("level", 40).put("plugged", plugged).put("screen", true));
        }
        return a.toString();
    }

    @Test
    public void detectedProfileIsUploaded() throws Exception {
        // Written where the detection reads them (the storage keeps the prefs it opened first).
        BatteryQuirkStorage.ensurePrefs(RuntimeEnvironment.getApplication());
        // The discharge set starts at -400 unplugged and the charge set at 2000 on AC.
        // complete_charge_low marks the low-level charge set as finished.
        BatteryQuirkStorage.prefs.edit()
                .putString("last_device_fingerprint", BatteryQuirkStorage.deviceFingerprint())
                .putString("samples_discharge_v3", samples(-400, 3, 0))
                .putString("samples_charge_low_v3", samples(2000, 2, 1))
                .putBoolean("complete_charge_low", true)
                .commit();
        String fp = QuirkProfileApi.deviceFingerprint();
        ApiServerSupport.waitFor(() -> server.profile(fp) != null);
        Map<String, Object> uploaded = server.profile(fp);
        assertNotNull(uploaded);
        assertEquals("MILLI_AMPS", uploaded.get("currentUnit"));
        // The constant 3900 voltage is settled as millivolts.
        assertEquals("MILLI_VOLTS", uploaded.get("voltageUnit"));
    }
}
