package unnamed;

import com.prilanix.batterymeter.ui.activities.SplashActivity;

/** Runs after the splash's app-open ad is done (or not shown): leaves the splash. */
public final class NavigateAction implements Action2 {
    public final int kind;
    public final SplashActivity activity;

    public NavigateAction(int kind, SplashActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.navigateToMain();
        return kotlin.Unit.INSTANCE;
    }
}
