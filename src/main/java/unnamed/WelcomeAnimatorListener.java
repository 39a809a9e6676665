/*
 * Restarts the given AnimatorSet each time an animation it listens to ends, looping until the
 * welcome activity is finishing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

public final class WelcomeAnimatorListener extends AnimatorListenerAdapter {
    public final WelcomeActivity activity;
    public final AnimatorSet animatorSet;

    public WelcomeAnimatorListener(WelcomeActivity welcomeActivity, AnimatorSet animatorSet) {
        this.activity = welcomeActivity;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Once the activity is finishing, no new start is issued, which ends the loop.
        if (!this.activity.isFinishing()) {
            this.animatorSet.start();
        }
    }
}
