/*
 * Drives the main screen end to end under Robolectric. Each test starts from the splash screen,
 * lets it hand over to MainActivity, then reads the tabs' fragments, the menu and the views.
 * Battery state reaches the screen through sticky ACTION_BATTERY_CHANGED broadcasts and a shadowed
 * BatteryManager current, which the bound BatteryService samples and the Details and Design tabs
 * display. Preferences and the service are set up again before each test, and the service is
 * destroyed after it, because both outlive a single test. The list helpers find the Details
 * fragment by its tag, so they only work once the screen has added its fragments.
 */
package com.prilanix.batterymeter.ui.activities;

import com.prilanix.batterymeter.TestHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.about.AboutActivity;
import com.prilanix.batterymeter.ui.activities.care.BatteryCareActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUsageFragment;
import unnamed.BatteryHistoryFragment;
import unnamed.BatteryPrefs;
import unnamed.DesignPagerFragment;
import unnamed.DetailsFragment;
import unnamed.GaugeHeaderItem;
import unnamed.SettingsFragment;
import unnamed.StatCardModel;
import unnamed.TestWaitKt;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so teardown can destroy it, and so tests can call onStartCommand on it directly, as the
     * system would for a start or stop request.
     */
    private BatteryService service;

    @Before
    public void installFirebase() {
        // Preferences are held in a static field, which outlives a test: open this test's own.
        TestHost.freshPreferences();
        // Main binds the battery service, as the host answers it.
        service = TestHost.bindBatteryService();
    }

    @After
    public void stopService() {
        // Its sampling loop would go on writing the shared sample store and preferences.
        service.onDestroy();
    }

    /** A battery broadcast as the system sends it: sticky, and to the service's receiver. */
    private static void battery(int level, int status, int plugged) {
        // The scale is 200, so the level passed in is twice the percentage: 120 gives 60% and 150
        // gives 75%, as the care guide test checks. Voltage is fixed at 4011 mV and temperature at
        // 300 tenths of a degree. The broadcast is sticky, so a receiver registered later still
        // reads the latest value.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4011).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        // Delivers the broadcast on the main looper before the helper returns, so the next step
        // sees the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The current the battery reports, in microamperes, as the service's sampling reads it. */
    private static void current(int microAmps) {
        BatteryManager bm = (BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE);
        // The value is set as given, sign included: -900_000 µA becomes the "-900 mA" card in the
        // power test.
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, microAmps);
    }

    /** The Details list's header, null until the first reading has built it. */
    private static GaugeHeaderItem header(MainActivity main) {
        // Throws if the Details fragment has not been added yet. The list is scanned in order and
        // the first header found is returned.
        DetailsFragment details = (DetailsFragment) main.getSupportFragmentManager().findFragmentByTag("details");
        for (Object item : details.listController.adapter.items) {
            if (item instanceof GaugeHeaderItem) return (GaugeHeaderItem) item;
        }
        return null;
    }

    /** The value a Details stat card shows. */
    private static String card(MainActivity main, String key) {
        DetailsFragment details = (DetailsFragment) main.getSupportFragmentManager().findFragmentByTag("details");
        for (Object item : details.listController.adapter.items) {
            // Matches on the card's key, such as "current" or "power", and returns null while no
            // card carries that key.
            if (item instanceof StatCardModel && key.equals(((StatCardModel) item).key)) return ((StatCardModel) item).value;
        }
        return null;
    }

    /** The Design tab's button, which shows the live power. */
    private static String designButton(MainActivity main) {
        // Reads the unlock_btn text from the Design tab's view, so that tab must have been
        // selected and its view created first.
        return ((TextView) main.getSupportFragmentManager().findFragmentByTag("design").requireView().findViewById(R.id.unlock_btn)).getText().toString();
    }

    /** The screen the splash moves on to once onboarding is done. */
    public static MainActivity mainFromSplash() {
        // Marks onboarding done first, so the splash takes the path that leads to MainActivity.
        BatteryPrefs.markOnboardingDone();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        // Advances the fake clock by seven seconds, so any delayed hand-over on the splash has run
        // before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent the splash started, so any extras the splash
        // set reach the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment counts as shown only when it is added and not hidden, because the screen
        // keeps other tabs' fragments hidden rather than removed, as the rotation test checks.
        assertTrue(tag + " shown", fragment != null && fragment.isAdded() && !fragment.isHidden());
        return fragment;
    }

    @Test
    public void splashOpensMainAndEachTabShowsItsFragment() {
        MainActivity main = mainFromSplash();
        assertTrue(shown(main, "details") instanceof DetailsFragment);
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigation);
        // Each row holds a menu item id, the fragment tag that item should show, and that
        // fragment's class. Details comes last, so the loop also checks returning to the first tab
        // after visiting the others.
        Object[][] tabs = {
                {R.id.nav_design, "design", DesignPagerFragment.class},
                {R.id.nav_history, "history", BatteryHistoryFragment.class},
                {R.id.nav_usage, "usage", AppUsageFragment.class},
                {R.id.nav_settings, "settings", SettingsFragment.class},
                {R.id.nav_details, "details", DetailsFragment.class},
        };
        for (Object[] tab : tabs) {
            nav.setSelectedItemId((Integer) tab[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab[2], shown(main, (String) tab[1]).getClass());
            // The toolbar title must follow the selected menu item's title for every tab.
            assertEquals(nav.getMenu().findItem((Integer) tab[0]).getTitle(),
                    ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        }
    }

    @Test
    public void rotationKeepsTheTab() {
        // Built directly from MainActivity, without the splash, since only the tab state across
        // recreation is under test.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_history);
        // recreate() runs a configuration change. History must come back selected, and Details
        // must still exist, only hidden.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shown(controller.get(), "history");
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("details").isHidden());
    }

    @Test
    public void menuOpensAbout() {
        MainActivity main = mainFromSplash();
        // clickMenuItem returns true only if the menu handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_about));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidUserGetsTheFooterBannerAndTheExitSheetWithItsAd() {
        MainActivity main = mainFromSplash();
        // With no unlock stored, the footer banner is placed in the same parent as the bottom
        // navigation.
        assertEquals(main.findViewById(R.id.bottomNavigation).getParent(), main.footerBannerAd.getParent());
        // The first back press does not finish the screen. Instead, the view held in
        // pendingCallback ends up inside ad_container.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.ad_container, ((android.view.View) main.pendingCallback.getParent()).getId());
        assertFalse(main.isFinishing());
    }

    @Test
    public void detailsAndDesignFollowTheMonitoringService() {
        // 120 at scale 200 is 60%, discharging and unplugged. It is sent before the service starts
        // and before the screen opens.
        battery(120, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // The service still runs from an earlier start.
        service.onStartCommand(new Intent("start_service"), 0, 1);
        MainActivity main = mainFromSplash();
        // The header is built from the service's first reading, so the test waits for it before
        // reading serviceRunning.
        TestWaitKt.waitFor(() -> header(main) != null);
        assertTrue(header(main).serviceRunning);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_design);
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay is looked up once and checked after each change, so the same view must
        // update in place.
        View overlay = main.getSupportFragmentManager().findFragmentByTag("design").requireView().findViewById(R.id.monitoring_off_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        // Turning the notification off stops the service.
        BatteryPrefs.prefs.edit().putBoolean("hhhfhdhghhdd", false).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(header(main).serviceRunning);
        // On again, then the notification's stop button ends it while the screen stays bound.
        BatteryPrefs.prefs.edit().putBoolean("hhhfhdhghhdd", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // Stopping through the service itself, not through the preference, must still show the
        // overlay while MainActivity stays bound.
        service.onStartCommand(new Intent("stop_service_via_button"), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void theServicesCurrentAndPowerReachTheTabs() {
        battery(120, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Discharging at 900 mA. With the 4011 mV from battery(), the power is -900 × 4.011 =
        // -3609.9 mW, shown as "-3610 mW" in the header and "-3.6 W" on the card.
        current(-900_000);
        MainActivity main = mainFromSplash();
        // The service samples once a second: -900 mA at 4.011 V.
        TestWaitKt.waitFor(() -> header(main) != null && "-3610 mW".equals(header(main).powerText));
        assertEquals("-900 mA", card(main, "current"));
        assertEquals("-3.6 W", card(main, "power"));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_design);
        shadowOf(Looper.getMainLooper()).idle();
        // The Design button shows the same power without its sign, to two decimals: 3.61 W.
        assertEquals("3.61 W", designButton(main));
    }

    @Test
    public void menuOpensTheCareGuideAtTheBatteryPercentage() {
        // 150 at scale 200 is 75%, which the care guide's marker label must show.
        battery(150, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        MainActivity main = mainFromSplash();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_battery_care));
        // The care activity is built from the intent the menu started, so the level travels as an
        // extra of that intent.
        BatteryCareActivity care = Robolectric.buildActivity(BatteryCareActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, care.binding.levelMarker.getVisibility());
        assertEquals("75%", care.binding.levelMarkerLabel.getText().toString());
    }

    @Test
    public void noStoreDropsAPurchasePastItsGracePeriod() {
        // A lifetime purchase last confirmed 15 days ago: the screen opens paid, without ads, and the
        // in-app grace period (14 days) is over.
        BatteryPrefs.setUnlockFlag(true);
        // Subtracting 15 days from the current wall clock puts the last check beyond the grace
        // period.
        BatteryPrefs.setLastCheckTime(System.currentTimeMillis() - Duration.ofDays(15).toMillis());
        MainActivity main = mainFromSplash();
        // A stored unlock means no footer banner is created, even though the unlock is about to be
        // dropped.
        assertEquals(null, main.footerBannerAd);
        // Two seconds of fake time let the screen's check run and clear the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(BatteryPrefs.isUnlocked());
    }
}
