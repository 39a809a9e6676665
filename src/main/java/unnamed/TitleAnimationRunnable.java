/*
 * Reveals the post-purchase title: it makes the title visible, fades it in while sliding it from
 * translationStartY back to 0, and adds the animator to the activity's animators list.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

public final class TitleAnimationRunnable implements Runnable {
    public final PostPurchaseActivity activity;
    public final float translationStartY;

    public TitleAnimationRunnable(PostPurchaseActivity activity, float translationStartY) {
        this.activity = activity;
        this.translationStartY = translationStartY;
    }

    @Override
    public final void run() {
        PostPurchaseActivity postPurchaseActivity = this.activity;
        TextView textView = postPurchaseActivity.title;
        // The lateinit title is checked before each use and throws if it is still unset.
        if (textView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        textView.setVisibility(0);
        TextView title = postPurchaseActivity.title;
        if (title == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        // Alpha goes from 0 to 1 while translationY runs at the same time; a translationStartY of
        // 40 starts the title 40 px below its layout position.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(title, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("translationY", this.translationStartY, 0.0f));
        animator.setDuration(700L);
        // The animation runs 700 ms with overshoot tension 0.5, so it passes the end value
        // slightly before it settles.
        animator.setInterpolator(new OvershootInterpolator(0.5f));
        animator.start();
        postPurchaseActivity.animators.add(animator);
    }
}
