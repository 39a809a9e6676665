package com.prilanix.batterymeter.ui.activities.current;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SampleStore;

@RunWith(RobolectricTestRunner.class)
public class ElectricCurrentActivityTest {
    @Test
    public void showsNewestChargingSampleAndWindowMinAvgMax() {
        SampleStore.INSTANCE.record(1200, 4100, 4.9f, true, 30f);
        SampleStore.INSTANCE.record(-500, 3900, 1.9f, false, 30f);
        SampleStore.INSTANCE.record(800, 4000, 3.2f, true, 31f);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ElectricCurrentActivity.class)
                .putExtra("extra_charging", true);
        try (ActivityScenario<ElectricCurrentActivity> scenario = ActivityScenario.launch(intent)) {
            scenario.onActivity(a -> {
                assertEquals("800", a.binding.tvValue.getText().toString());
                assertEquals("3.2 W • 4000 mV", a.binding.tvSub.getText().toString());
                assertEquals("800 mA", a.binding.tvMin.getText().toString());
                assertEquals("1200 mA", a.binding.tvMax.getText().toString());
                assertEquals("1000 mA", a.binding.tvAvg.getText().toString());
            });
        }
    }
}
