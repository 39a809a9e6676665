/*
 * Checks the paid-state gates: when BatteryViewModel treats the grace period after the last check
 * as over, for in-app products and for subscriptions, and whether InterstitialManager starts an ad
 * load. Preferences are reset before each test. The ad test also clears static flags on AdsSdk and
 * InterstitialManager, because those outlive a single test.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.prilanix.batterymeter.TestHost;

import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumGateTest {
    private static final long DAY = 86_400_000L;

    @Before
    public void freshPreferences() {
        TestHost.freshPreferences();
    }

    @Test
    public void gracePeriodIsFourteenDaysForInAppAndSevenForSubscriptions() {
        long now = System.currentTimeMillis();
        // 13 days since the check is inside the 14-day in-app period and 15 days is past it; 6 and
        // 8 days fall on either side of the 7-day subscription period.
        BatteryPrefs.setLastCheckTime(now - 13 * DAY);
        assertFalse(BatteryViewModel.isGracePeriodOver("inapp"));
        BatteryPrefs.setLastCheckTime(now - 15 * DAY);
        assertTrue(BatteryViewModel.isGracePeriodOver("inapp"));
        BatteryPrefs.setLastCheckTime(now - 6 * DAY);
        assertFalse(BatteryViewModel.isGracePeriodOver("subs"));
        BatteryPrefs.setLastCheckTime(now - 8 * DAY);
        assertTrue(BatteryViewModel.isGracePeriodOver("subs"));
    }

    @Test
    public void anUnpaidInterstitialLoadEndsWithoutAnAd() {
        Context context = RuntimeEnvironment.getApplication();
        AdsSdk.context = context;
        // A start left pending on an earlier test's looper stays in the SDK's static state.
        AdsSdk.starting = false;
        AdsSdk.initialized = false;
        InterstitialManager.isLoading = false;
        // While unpaid, preloadAd marks a load as in progress straight away.
        InterstitialManager.preloadAd(new WeakReference<>(context));
        assertTrue(InterstitialManager.isLoading);
        // Advancing the main looper by a second lets the queued work run, after which the load has
        // ended with no ad held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(InterstitialManager.isLoading);
        assertNull(InterstitialManager.loadedAd);
    }

    @Test
    public void aPaidUserGetsNoAdLoad() {
        BatteryPrefs.setUnlockFlag(true);
        Context context = RuntimeEnvironment.getApplication();
        // With the unlock flag set, preloadAd returns without marking a load as in progress.
        InterstitialManager.isLoading = false;
        InterstitialManager.preloadAd(new WeakReference<>(context));
        assertFalse(InterstitialManager.isLoading);
    }
}
