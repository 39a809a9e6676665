/*
 * Runnable that performs one of four UI steps on target, chosen by kind. The steps are marking the
 * charging animation activity ready, starting a holder's animator, revealing the post-purchase
 * hero badge with an animation, or calling o() on a Toolbar.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.Toolbar;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

public final class UiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BatteryChargingAnimationActivity) this.target).isReady = true;
                return;
            case 1:
                ((AnimationHolder) this.target).animator.start();
                return;
            case 2: {
                PostPurchaseActivity activity = (PostPurchaseActivity) this.target;
                // Each access to heroBadge is preceded by a null check that calls hs1.e with the
                // field name and then throws, so the method never continues with a null badge.
                if (activity.heroBadge == null) {
                    hs1.e("heroBadge");
                    throw null;
                }
                // The scale is set to the animation's start value before the view becomes visible,
                // so the badge never shows at full size for a frame.
                activity.heroBadge.setScaleX(0.6f);
                if (activity.heroBadge == null) {
                    hs1.e("heroBadge");
                    throw null;
                }
                activity.heroBadge.setScaleY(0.6f);
                if (activity.heroBadge == null) {
                    hs1.e("heroBadge");
                    throw null;
                }
                activity.heroBadge.setVisibility(View.VISIBLE);
                if (activity.heroBadge == null) {
                    hs1.e("heroBadge");
                    throw null;
                }
                ObjectAnimator badgeAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.heroBadge, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.0f));
                badgeAnimator.setDuration(700L);
                // Overshoot tension 2 carries the scale past 1.0 before it settles, and alpha
                // follows the same curve over 700 ms.
                badgeAnimator.setInterpolator(new OvershootInterpolator(2.0f));
                badgeAnimator.start();
                // The running animator is kept in the activity's animators list, so the activity
                // still holds it after this method returns.
                activity.animators.add(badgeAnimator);
                return;
            }
            default:
                ((Toolbar) this.target).o();
                return;
        }
    }
}
