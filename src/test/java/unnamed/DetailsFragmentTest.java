/*
 * Hosts DetailsFragment in an AppCompatActivity using the app theme and checks two of its
 * features: the share action and the stat cards. The share test calls ListActions.shareApp and
 * reads the message out of the chooser intent started next. The stat test posts a sticky battery
 * broadcast and sets the capacity property. It then polls the main looper until the fragment's
 * list holds eight distinct stat keys or 100 rounds have passed, and compares the voltage,
 * temperature, plug and health values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.prilanix.batterymeter.R;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {
    private static DetailsFragment openDetails() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so the fragment's views inflate with
        // the app theme.
        controller.get().setTheme(R.style.Theme_BatteryMeter);
        AppCompatActivity host = controller.setup().get();
        DetailsFragment fragment = new DetailsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "details").commitNow();
        return fragment;
    }

    @Test
    public void theShareCardSharesTheStoreLinkWithThePlainMessageWhenNothingIsMeasured() {
        DetailsFragment fragment = openDetails();
        new ListActions(fragment).shareApp();
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        // shareApp wraps its send intent in a chooser; the inner intent carrying the text sits
        // under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // With nothing measured, the text is the plain share_app_message filled with this
        // package's store address and a share referrer.
        assertEquals(fragment.getString(R.string.share_app_message, "https://play.google.com/store/apps/details?id="
                + fragment.requireContext().getPackageName() + "&referrer=utm_source%3Dshare%26utm_medium%3Dsystem"), text);
    }

    @Test
    public void statCardsShowTheReportedBattery() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        BatteryManager bm = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is set to the same 57 as the broadcast's level.
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);

        DetailsFragment fragment = openDetails();

        Map<String, String> values = new HashMap<>();
        // Cards can arrive over several updates, so each round collects values by key, and the
        // loop stops at eight distinct keys or after 100 rounds of 20 ms.
        for (int i = 0; i < 100 && values.size() < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // listController is null until the fragment builds its list, so early rounds may find
            // nothing.
            if (fragment.listController != null) {
                for (Object item : fragment.listController.adapter.items) {
                    if (item instanceof StatCardModel) values.put(((StatCardModel) item).key, ((StatCardModel) item).value);
                }
            }
        }
        assertEquals("4012 mV", values.get("voltage"));
        // Only the 31.2 prefix is checked, leaving the unit and format after it open; the value
        // itself is the failure message.
        assertTrue(values.get("temperature"), values.get("temperature").startsWith("31.2"));
        // The BATTERY_PLUGGED_AC extra is shown as AC, and BATTERY_HEALTH_GOOD as the good string.
        assertEquals("AC", values.get("plugged"));
        assertEquals(ctx.getString(R.string.good), values.get("health"));
    }
}
