package com.prilanix.batterymeter.ui.activities.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBatteryManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import debugpower.CurrentUnit;
import debugpower.SessionState;
import unnamed.TestWaitKt;

/**
 * The guided test fed CURRENT_NOW readings in milliamps: unplugged, then plugged in, then a charge
 * current that drops under the CPU load step; it settles on mA, and its report states the voltage
 * unit (fed as mV, then as µV) and the current source it found.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPowerActivityTest {
    Context app;
    ShadowBatteryManager battery;
    int voltage;

    void readings(int plugged, int status, int current) {
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, current);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", plugged)
                .putExtra("status", status).putExtra("voltage", voltage).putExtra("level", 50).putExtra("temperature", 300));
    }

    DebugPowerActivity run(int voltage) throws Exception {
        this.voltage = voltage;
        readings(0, BatteryManager.BATTERY_STATUS_DISCHARGING, -400);
        DebugPowerActivity test = Robolectric.buildActivity(DebugPowerActivity.class).setup().get();
        test.findViewById(R.id.btnAction).performClick();

        boolean plugged = false;
        boolean loaded = false;
        for (int i = 0; i < 4000 && test.getState() != SessionState.COMPLETE; i++) {
            if (!plugged && test.getState() == SessionState.WAITING_CHARGE) {
                readings(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 1500);
                plugged = true;
            }
            if (!loaded && !test.getBaselineSamples().isEmpty()) {
                readings(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 700);
                loaded = true;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(SessionState.COMPLETE, test.getState());
        // The analysis thread posts the report to the screen right after it marks the run complete.
        TestWaitKt.waitFor(() -> !report(test).isEmpty());
        return test;
    }

    static String report(DebugPowerActivity test) {
        return ((TextView) test.findViewById(R.id.txtFullReport)).getText().toString();
    }

    @Test
    public void fedReadingsReachTheUnitVerdictAndTheReportStatesWhatItFound() throws Exception {
        app = RuntimeEnvironment.getApplication();
        battery = shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE));
        DebugPowerActivity millivolts = run(3900);
        assertEquals(CurrentUnit.MA, millivolts.getCurrentUnit());
        assertTrue(report(millivolts), report(millivolts).contains("Voltage Unit:    mV\n"));
        assertTrue(report(millivolts).contains("Current Source:  CURRENT_NOW\n"));
        // The phase-based methods read the current source the load step chose.
        assertTrue(report(millivolts).contains("Discharge |I| median: 400\n"));
        assertTrue(report(run(3_900_000)).contains("Voltage Unit:    \u00b5V\n"));
    }
}
