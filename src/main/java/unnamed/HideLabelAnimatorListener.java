/*
 * When an animation ends, hides the post-purchase screen's continue label.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

public final class HideLabelAnimatorListener extends AnimatorListenerAdapter {
    public final PostPurchaseActivity activity;

    public HideLabelAnimatorListener(PostPurchaseActivity postPurchaseActivity) {
        this.activity = postPurchaseActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View view = this.activity.continueLabelPct;
        if (view != null) {
            // 4 is View.INVISIBLE; unlike GONE, the label keeps its space in the layout.
            view.setVisibility(4);
            return;
        }
        // A label that was never assigned raises a lateinit error instead; that call always
        // throws, so the throw after it is not reached.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("continueLabelPct");
        throw null;
    }
}
