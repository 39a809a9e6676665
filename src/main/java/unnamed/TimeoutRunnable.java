package unnamed;

import com.prilanix.batterymeter.ui.activities.SplashActivity;

/**
 * The splash's safety timeout: when it fires the timer counts as elapsed, so the next evaluation
 * shows a loaded interstitial or navigates instead of waiting.
 */
public final class TimeoutRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public TimeoutRunnable(int kind, SplashActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.timerElapsed = true;
        activity.evaluateAndNavigate();
    }
}
