/*
 * Animator update listener whose kind picks its action on each frame. Kind 0 redraws an
 * AnimatedDrawable; any other kind invalidates the parent of a host's container view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ValueAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object state;
    public final Object target;
    public final int kind;

    public ValueAnimatorUpdateListener(Object target, int kind, Object state) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0: {
                Drawable drawable = (AnimatedDrawable) this.target;
                AnimationState animationState = (AnimationState) this.state;
                // Redraws only while the state reports active, has pending frames and the drawable
                // is visible; otherwise the frame is skipped.
                if (animationState.isActive(true) && animationState.pendingFrames != 0 && drawable.isVisible()) {
                    drawable.invalidateSelf();
                }
                break;
            }

            default:
                ((View) ((AnimationHost.Listener) target).host.container.getParent()).invalidate();
        }
    }
}
