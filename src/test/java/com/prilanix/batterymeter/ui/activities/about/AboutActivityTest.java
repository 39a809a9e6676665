/*
 * Opens AboutActivity, clicks its rows and checks that each click starts the expected activity or
 * view intent. shadowOf(about).getNextStartedActivity() takes started intents off a queue in
 * order, so each check reads the intent of the click just made.
 */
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
        // The version label is compared with a literal string.
        assertEquals("2.3.3", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());

        about.findViewById(R.id.battery_diagnostic).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(DebugPowerActivity.class.getName(), started.getComponent().getClassName());

        // The rate row must send a view intent whose whole address is the app's store listing.
        about.findViewById(R.id.rate_on_google_play).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.prilanix.batterymeter",
                shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachLinkRowOpensItsAddress() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each pair holds a row id and the string resource its address comes from, so the expected
        // address is read from resources, not written in the test.
        int[][] rows = {
                {R.id.licenses, R.string.about_licenses_url},
                {R.id.ll_telegram, R.string.about_telegram_url},
                {R.id.ll_whatsapp, R.string.about_whatsapp_url},
                {R.id.privacy_policy, R.string.about_privacy_policy_url},
                {R.id.follow_us_layout, R.string.about_follow_us_url},
                {R.id.ll_playback, R.string.about_playback_url},
        };
        for (int[] row : rows) {
            about.findViewById(row[0]).performClick();
            Intent sent = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            // The sent address is compared with the resolved string, so the row must pass the
            // resource text through unchanged.
            assertEquals(about.getString(row[1]), sent.getDataString());
        }
    }
}
