/*
 * An animator listener whose start callback throws a NullPointerException whenever an animation it
 * is attached to starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StartAnimationListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationStart(Animator animator) {
        throw null;
    }
}
