/*
 * Reveals a post-purchase stamp view with an animation when run. It makes the activity's stamp
 * view visible, then fades it in from alpha 0 to 1 while sliding translationY from the given start
 * offset to 0 over 700 ms.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

public final class StampFadeInRunnable implements Runnable {
    public final PostPurchaseActivity activity;
    public final float startTranslationY;

    public StampFadeInRunnable(PostPurchaseActivity postPurchaseActivity, float f) {
        activity = postPurchaseActivity;
        startTranslationY = f;
    }

    @Override
    public final void run() {
        PostPurchaseActivity activity = this.activity;
        // stamp is read twice, and each read throws through Intrinsics if the view has not been
        // assigned yet.
        View view = activity.stamp;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stamp");
            throw null;
        }
        // 0 is View.VISIBLE, so the view is shown before the animation starts at alpha 0.
        view.setVisibility(0);
        View view2 = activity.stamp;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stamp");
            throw null;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view2, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("translationY", startTranslationY, 0.0f)});
        animator.setDuration(700);
        animator.start();
        // The running animator is added to the activity's animators list next to any others.
        activity.animators.add(animator);
    }
}
