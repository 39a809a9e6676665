/*
 * Robolectric tests of the metric detail screen, each built from the intent that
 * MetricDetailActivity.Launcher.createIntent makes for one WidgetMetric. Before each test,
 * TestHost gives fresh preferences and a bound battery service. The voltage test sends a sticky
 * battery broadcast first, so the screen's headline and subtitle come from that broadcast. The
 * capacity test opens the screen with a value, changes it through the dialog behind the action
 * button, and checks that the headline follows once the main looper has run.
 */
package com.prilanix.batterymeter.ui.activities.metric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Test;

import com.prilanix.batterymeter.TestHost;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WidgetMetric;

@RunWith(RobolectricTestRunner.class)
public class MetricDetailActivityTest {

    @Before
    public void host() {
        TestHost.freshPreferences();
        TestHost.bindBatteryService();
    }
    @Test
    public void voltageHeadlineComesFromTheBatteryBroadcast() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sent sticky before the activity is built, so the screen gets this last value as soon as
        // it registers for ACTION_BATTERY_CHANGED during setup; only the voltage extra is asserted
        // below.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        Intent intent = MetricDetailActivity.Launcher.createIntent(ctx, WidgetMetric.VOLTAGE, 0L);
        {
            MetricDetailActivity a = Robolectric.buildActivity(MetricDetailActivity.class, intent).setup().get();
            {
                // The headline shows the raw extra, 3850.
                assertEquals("3850", a.binding.tvValue.getText().toString());
                // The subtitle shows the same reading as 3850 / 1000 with two decimals, giving
                // "3.85 V".
                assertEquals("3.85 V", a.binding.tvSub.getText().toString());
            }
        }
    }

    @Test
    public void capacitySavedByHandShowsInTheHeadline() {
        // The Details card opens the screen with the capacity it showed.
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<MetricDetailActivity> screen = Robolectric.buildActivity(MetricDetailActivity.class,
                MetricDetailActivity.Launcher.createIntent(ctx, WidgetMetric.CAPACITY, 3900L)).setup();
        assertEquals("3900", screen.get().binding.tvValue.getText().toString());
        // The action button opens an AlertDialog, which ShadowDialog.getLatestDialog returns on
        // the next line.
        screen.get().binding.btnAction.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test relies on this nesting: the dialog's custom container holds a ViewGroup whose
        // first child is the EditText. A change to the dialog layout breaks the casts below.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setText("5000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed value reaches the headline through work posted to the main looper, so the
        // looper is idled before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5000", screen.get().binding.tvValue.getText().toString());
    }
}
