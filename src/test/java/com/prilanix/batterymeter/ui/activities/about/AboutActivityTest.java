package com.prilanix.batterymeter.ui.activities.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.debug.DebugPowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void opensAndDiagnosticRowStartsTheDebugTest() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("2.3.3", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());

        about.findViewById(R.id.battery_diagnostic).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(DebugPowerActivity.class.getName(), started.getComponent().getClassName());

        about.findViewById(R.id.rate_on_google_play).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.prilanix.batterymeter",
                shadowOf(about).getNextStartedActivity().getDataString());
    }
}
