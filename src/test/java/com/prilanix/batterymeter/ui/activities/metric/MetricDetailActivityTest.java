package com.prilanix.batterymeter.ui.activities.metric;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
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
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        Intent intent = MetricDetailActivity.Launcher.createIntent(ctx, WidgetMetric.VOLTAGE, 0L);
        {
            MetricDetailActivity a = Robolectric.buildActivity(MetricDetailActivity.class, intent).setup().get();
            {
                assertEquals("3850", a.binding.tvValue.getText().toString());
                assertEquals("3.85 V", a.binding.tvSub.getText().toString());
            }
        }
    }
}
