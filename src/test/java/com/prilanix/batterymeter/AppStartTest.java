/*
 * Drives app start under Robolectric and checks where the splash sends the user. startFromLauncher
 * takes the manifest's launch intent, sets up that activity, advances the main looper's clock,
 * then builds whatever activity the splash started; the two routing tests compare that class, and
 * the print test walks its view tree. Before each test, TestHost reopens preferences, so
 * onboarding starts unset, and answers bindService with a created BatteryService; tests that need
 * onboarding done set it through BatteryPrefs before starting.
 */
package com.prilanix.batterymeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.prilanix.batterymeter.ui.activities.SplashActivity;
import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdState;
import unnamed.BatteryPrefs;

/**
 * Starts the app as the launcher does (Application from the manifest, launcher activity, main looper
 * run until the splash has moved on) and prints the screen that follows. The README's start command
 * runs {@link #startPrintsNextScreen}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void host() {
        // Preferences are reset before binding because freshPreferences cancels every tracked
        // service, and so it would also end the service bound for this test.
        TestHost.freshPreferences();
        TestHost.bindBatteryService();
    }

    /** Runs the launcher activity until it starts another screen, then creates that screen. */
    static Activity startFromLauncher() {
        // The package manager resolves the intent as the launcher does, so the test follows
        // whichever activity the manifest marks as the launcher instead of naming one.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // idleFor advances the looper's fake clock seven seconds and runs every message due in
        // that window; if the splash has started nothing by then, next is null and the assertion
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // following one.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash did not move on", next);
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class named by the intent's component is loaded, so the activity built is the
            // one the intent named; a missing class becomes an AssertionError, which needs no
            // throws clause.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startPrintsNextScreen() {
        Activity shown = startFromLauncher();
        System.out.println("Screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), shown.getResources(), "  ");
    }

    @Test
    public void firstStartGoesToWelcome() {
        assertEquals(WelcomeActivity.class, startFromLauncher().getClass());
    }

    @Test
    public void completedOnboardingGoesToMain() {
        BatteryPrefs.markOnboardingDone();
        assertEquals(MainActivity.class, startFromLauncher().getClass());
    }

    /** Unpaid: the splash waits for both ad loads, and leaves as soon as both have failed (no fill). */
    @Test
    public void unpaidSplashLeavesOnceBothAdLoadsFail() {
        BatteryPrefs.markOnboardingDone();
        // SplashActivity is built directly, and the looper runs for only one second: leaving
        // within that time, with timerElapsed still false, shows the splash went on because both
        // ad loads failed and not because its timer ran out.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AdState.FAILED, splash.appOpenState);
        assertEquals(AdState.FAILED, splash.interstitialState);
        assertFalse(splash.timerElapsed);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static void print(View view, Resources res, String indent) {
        // A view that is not VISIBLE returns before recursing, so its whole subtree is left out.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that are not in the app's resources throw NotFoundException, and the id then
                // stays empty.
                id = " #" + res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // a framework or generated id
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither an id nor text is not printed, but its children still are, one
        // indent deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), res, indent + "  ");
        }
    }
}
