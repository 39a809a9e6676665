/*
 * When an animation ends, resets the host inset's horizontal translation to zero. It then asks the
 * host to update its offset to zero for the stored position and direction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TranslationResetListener extends AnimatorListenerAdapter {
    public final boolean animateIn;
    public final SwipeController host;

    public final int position;

    public TranslationResetListener(SwipeController host, boolean animateIn, int position) {
        this.host = host;
        this.animateIn = animateIn;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SwipeController host = this.host;
        host.inset.setTranslationX(0.0f);
        host.updateOffset(0.0f, this.position, this.animateIn);
    }
}
