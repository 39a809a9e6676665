package unnamed;

import com.prilanix.batterymeter.ui.activities.SplashActivity;

/**
 * Set on AppOpenAdManager while the splash waits: the manager reports each app-open load result
 * here, and the splash re-evaluates.
 */
public final class SplashTimer {
    public final SplashActivity activity;

    public SplashTimer(SplashActivity activity) {
        this.activity = activity;
    }

    public final void onAppOpenResult(boolean loaded) {
        activity.appOpenState = loaded ? AdState.LOADED : AdState.FAILED;
        activity.evaluateAndNavigate();
    }
}
