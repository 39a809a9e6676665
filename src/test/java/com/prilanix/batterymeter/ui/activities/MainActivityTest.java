package com.prilanix.batterymeter.ui.activities;

import com.prilanix.batterymeter.TestHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.about.AboutActivity;

import java.time.Duration;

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
import unnamed.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void installFirebase() {
        // Preferences are held in a static field, which outlives a test: open this test's own.
        TestHost.freshPreferences();
        // No service is bound here (the tests look at the screens, not at BatteryService).
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), BatteryService.class));
    }

    /** The screen the splash moves on to once onboarding is done. */
    public static MainActivity mainFromSplash() {
        BatteryPrefs.markOnboardingDone();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " shown", fragment != null && fragment.isAdded() && !fragment.isHidden());
        return fragment;
    }

    @Test
    public void splashOpensMainAndEachTabShowsItsFragment() {
        MainActivity main = mainFromSplash();
        assertTrue(shown(main, "details") instanceof DetailsFragment);
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigation);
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
            assertEquals(nav.getMenu().findItem((Integer) tab[0]).getTitle(),
                    ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        }
    }

    @Test
    public void rotationKeepsTheTab() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_history);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shown(controller.get(), "history");
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("details").isHidden());
    }

    @Test
    public void menuOpensAbout() {
        MainActivity main = mainFromSplash();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_about));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidUserGetsTheFooterBannerAndTheExitSheetWithItsAd() {
        MainActivity main = mainFromSplash();
        assertEquals(main.findViewById(R.id.bottomNavigation).getParent(), main.footerBannerAd.getParent());
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.ad_container, ((android.view.View) main.pendingCallback.getParent()).getId());
        assertFalse(main.isFinishing());
    }

    @Test
    public void noStoreDropsAPurchasePastItsGracePeriod() {
        // A lifetime purchase last confirmed 15 days ago: the screen opens paid, without ads, and the
        // in-app grace period (14 days) is over.
        BatteryPrefs.setUnlockFlag(true);
        BatteryPrefs.setLastCheckTime(System.currentTimeMillis() - Duration.ofDays(15).toMillis());
        MainActivity main = mainFromSplash();
        assertEquals(null, main.footerBannerAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(BatteryPrefs.isUnlocked());
    }
}
