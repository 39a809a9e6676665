/*
 * Reveals the activity's title. It makes the title visible, then animates alpha from 0 to 1 and
 * translationY from the given offset to 0 over 700 ms with a mild overshoot. The animator is kept
 * in the activity's animators list.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

public final class TitleRevealRunnable implements Runnable
{
    public final PostPurchaseActivity activity;
    public final float startTranslationY;

    public TitleRevealRunnable(final PostPurchaseActivity postPurchaseActivity, final float n) {
        this.activity = postPurchaseActivity;
        this.startTranslationY = n;
    }

    @Override
    public final void run() {
        final PostPurchaseActivity postPurchaseActivity = this.activity;
        final View title = postPurchaseActivity.title;
        // A null title throws through Intrinsics; the throw null is never reached.
        if (title == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        // Made visible before the animator starts. The animator's starting values then set alpha
        // to 0 and move the title by startTranslationY.
        title.setVisibility(View.VISIBLE);
        final TextView title2 = postPurchaseActivity.title;
        if (title2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        // A positive offset slides the title up into place and a negative one slides it down,
        // since both end at translationY 0.
        final ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(title2, PropertyValuesHolder.ofFloat("alpha", new float[] { 0.0f, 1.0f }), PropertyValuesHolder.ofFloat("translationY", new float[] { this.startTranslationY, 0.0f }));
        ofPropertyValuesHolder.setDuration(700L);
        // A tension of 0.5 overshoots less than the interpolator's default tension of 2, so the
        // slide goes only slightly past 0 before settling.
        ofPropertyValuesHolder.setInterpolator(new OvershootInterpolator(0.5f));
        ofPropertyValuesHolder.start();
        // Added after start, so the list holds an animator that is already running.
        postPurchaseActivity.animators.add(ofPropertyValuesHolder);
    }
}
