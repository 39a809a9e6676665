/*
 * After an indicator animation finishes, acts only when the progress drawable exists and sits at
 * level 10000, the top Drawable level. An indicator that isn't VISIBLE (0) only has callback k
 * removed. A visible one runs runnable l once uptime minus e reaches d, or posts it for the rest.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressShownCallback implements IndicatorAnimations.Callback {
    public final LinearProgressIndicator indicator;

    public ProgressShownCallback(LinearProgressIndicator linearProgressIndicator) {
        this.indicator = linearProgressIndicator;
    }

    @Override // unnamed.IndicatorAnimations.Callback
    public final void onFinished() {
        LinearProgressIndicator linearProgressIndicator = indicator;
        if (linearProgressIndicator.getProgressDrawable() != null && linearProgressIndicator.getProgressDrawable().getLevel() == 10000) {
            ProgressIndicatorBase.HideRunnable hideRunnable = linearProgressIndicator.l;
            if (linearProgressIndicator.getVisibility() != 0) {
                linearProgressIndicator.removeCallbacks(linearProgressIndicator.k);
                return;
            }
            // Cancels any hide already posted so that only one stays pending.
            linearProgressIndicator.removeCallbacks(hideRunnable);
            long uptimeMillis = SystemClock.uptimeMillis() - linearProgressIndicator.e;
            long minDuration = linearProgressIndicator.d;
            if (uptimeMillis >= minDuration) {
                hideRunnable.run();
            } else {
                // For example, d of 500 with 200 elapsed posts the hide 300 ms later.
                linearProgressIndicator.postDelayed(hideRunnable, minDuration - uptimeMillis);
            }
        }
    }
}
