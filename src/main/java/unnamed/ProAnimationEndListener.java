/*
 * When the animation ends, makes the activity's continueLabelUnlocking view invisible, so it keeps
 * its layout space.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

public final class ProAnimationEndListener extends AnimatorListenerAdapter {
    public final PostPurchaseActivity activity;

    public ProAnimationEndListener(PostPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animator anim) {
        // Hide the "unlocking" label once the animation has ended
        final View view = this.activity.continueLabelUnlocking;
        // Null means the lateinit property was never set; Kotlin's helper then throws
        // UninitializedPropertyAccessException naming it.
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("continueLabelUnlocking");
            throw null;
        }
        view.setVisibility(View.INVISIBLE);
    }
}
