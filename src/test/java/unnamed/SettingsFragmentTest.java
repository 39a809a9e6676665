/*
 * Opens MainActivity on the settings tab and checks two settings against the values BatteryPrefs
 * reads back: the charging limit slider and the alarm tone. The tone tests click the tone row,
 * answer the ringtone picker it starts with a chosen URI, and wait for a background check of
 * whether the tone can be played. A playable tone is stored; an unplayable one leaves the stored
 * tone in place and shows a toast. Each test gets fresh preferences and its own activity, which is
 * destroyed afterwards.
 */
package unnamed;

import com.prilanix.batterymeter.TestHost;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.prilanix.batterymeter.views.SliderPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SettingsFragment settings;

    @Before
    public void openSettingsTab() {
        // Preferences are held in a static field, which outlives a test: open this test's own.
        TestHost.freshPreferences();
        // No service is bound here (the tests look at the screens, not at BatteryService).
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), BatteryService.class));
        // setup runs the activity through create, start and resume, so its bottom navigation and
        // fragments exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_settings);
        // Idling the main looper lets the tab switch commit the settings fragment before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("settings");
    }

    @After
    public void closeMain() {
        // The activity is taken through pause, stop and destroy, so it does not carry over into
        // the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void chargeLimitSetInTheTabIsWhatTheAlarmCheckReads() {
        SliderPreference limit = settings.findPreference("battery_charging_limit");
        // Setting the value goes through the preference's storage, so BatteryPrefs sees 80 without
        // any tap on the screen.
        limit.setValue(80);
        assertEquals(80, BatteryPrefs.getChargingLimit());
    }

    /** Picks {@code picked} in the system tone picker the tone row opens. */
    private void pickTone(Uri picked) {
        // The tone row is found by its preference key, and clicking it starts the picker for a
        // result.
        settings.findPreference("a1rmt0n3ur15k3j").performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The picked URI is returned in EXTRA_RINGTONE_PICKED_URI, the same way the system picker
        // returns it.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
    }

    /** The tone is checked on a background thread; runs the main looper until {@code done}. */
    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        // This waits at most 100 rounds of 50 ms, about five seconds, then returns either way,
        // leaving the assertions after it to report a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playableToneIsStored() throws InterruptedException {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registering media info for this data source lets ShadowMediaPlayer open the tone, with a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        pickTone(tone);
        // The value getRemoteToken returns is compared with the picked URI's string.
        awaitMain(() -> tone.toString().equals(BatteryPrefs.getRemoteToken()));
        assertEquals(tone.toString(), BatteryPrefs.getRemoteToken());
    }

    @Test
    public void toneThatCannotBePlayedKeepsTheStoredOne() throws InterruptedException {
        // A tone is stored first, so the test can show it survives a refused pick.
        BatteryPrefs.setRemoteToken("content://media/internal/audio/media/1");
        // No player can open this tone (nothing is registered for it), so the pick is refused.
        pickTone(Uri.parse("content://media/internal/audio/media/99"));
        awaitMain(() -> ShadowToast.getLatestToast() != null);
        // The refusal is reported with the alarm_tone_unavailable toast.
        assertEquals(main.getString(R.string.alarm_tone_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals("content://media/internal/audio/media/1", BatteryPrefs.getRemoteToken());
    }
}
