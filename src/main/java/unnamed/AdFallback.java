package unnamed;

import com.prilanix.batterymeter.ui.activities.SplashActivity;

/** Runs when the splash's interstitial is over or cannot be shown: leaves the splash. */
public final class AdFallback implements Action2 {
    public final int kind;
    public final SplashActivity activity;

    public AdFallback(int kind, SplashActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.navigateToMain();
        }
        return kotlin.Unit.INSTANCE;
    }
}
