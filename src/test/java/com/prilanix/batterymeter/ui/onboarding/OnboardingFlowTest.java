/*
 * Robolectric tests that walk the first-run flow. Each screen is built from the intent the
 * previous one started: splash, welcome, overlay permission, paywall, then main. A second test
 * opens the permission screen from settings instead. Before each test, fresh preferences come from
 * TestHost and BatteryService is declared unbindable, so any bind a screen attempts fails. Which
 * screen the splash opens depends on the stored onboarding state: the welcome screen on a first
 * start, and the main screen once the flow has been completed in the same preferences.
 */
package com.prilanix.batterymeter.ui.onboarding;

import com.prilanix.batterymeter.TestHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.prilanix.batterymeter.ui.activities.SplashActivity;
import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import unnamed.BatteryPrefs;
import unnamed.OnboardingClickListener;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {

    @Before
    public void installFirebase() {
        // Preferences are held in a static field, which outlives a test: open this test's own.
        TestHost.freshPreferences();
        // No service is bound here (the tests look at the screens, not at BatteryService).
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), BatteryService.class));
    }

    /**
     * Builds the splash and advances the main looper clock by 7 seconds, so any delayed navigation
     * it posted runs within that window. It then returns the intent the splash started, or null if
     * it started none.
     */
    private static Intent nextFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void welcomeThroughPermissionsToPaywallThenStartsAtMain() {
        Intent next = nextFromSplash();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // Start runs the first-commit listener, which opens the permission step.
        assertTrue(shadowOf((View) welcome.findViewById(R.id.btnStart)).getOnClickListener() instanceof OnboardingClickListener);
        welcome.findViewById(R.id.btnStart).performClick();
        next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(OverlayPermissionActivity.class.getName(), next.getComponent().getClassName());

        // Grant the overlay permission before building the screen, so the switch already reads
        // checked after setup and Continue moves on.
        ShadowSettings.setCanDrawOverlays(true);
        OverlayPermissionActivity permissions = Robolectric.buildActivity(OverlayPermissionActivity.class, next).setup().get();
        assertTrue(permissions.binding.overlaySwitch.isChecked());
        permissions.findViewById(R.id.continueButton).performClick();
        next = shadowOf(permissions).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        // The paywall is built from this intent. Its Skip button then starts the main screen
        // rather than merely closing.
        assertTrue(next.getBooleanExtra("extra_from_onboarding", false));
        UpgradeActivity paywall = Robolectric.buildActivity(UpgradeActivity.class, next).setup().get();
        paywall.findViewById(R.id.btnSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());

        // The next start skips the onboarding.
        assertEquals(MainActivity.class.getName(), nextFromSplash().getComponent().getClassName());
    }

    /**
     * Opened from settings, the permission screen must close itself without starting a next screen
     * or marking the onboarding as done.
     */
    @Test
    public void fromSettingsContinueOnlyCloses() {
        // The permission is granted here as well, so Continue is not held back by a missing
        // permission.
        ShadowSettings.setCanDrawOverlays(true);
        OverlayPermissionActivity permissions = Robolectric.buildActivity(OverlayPermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverlayPermissionActivity.class)
                        .putExtra("extra_from_settings", true)).setup().get();
        permissions.findViewById(R.id.continueButton).performClick();
        assertTrue(permissions.isFinishing());
        assertNull(shadowOf(permissions).getNextStartedActivity());
        // BatteryPrefs.getFlagGewOnboarding still reads false, because only the onboarding path
        // sets it.
        assertFalse(BatteryPrefs.getFlagGewOnboarding());
    }
}
