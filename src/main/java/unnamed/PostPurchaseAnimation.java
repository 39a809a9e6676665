/*
 * Reveals one row of the post-purchase screen when run: the row fades in while sliding from a
 * start offset to its resting place, its LED scales up with an overshoot, and the label's text is
 * announced for accessibility. Each started animator is added to the activity's animators list.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.OvershootInterpolator;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

public final class PostPurchaseAnimation implements Runnable {
    public final PostPurchaseActivity.RowViews holder;
    public final PostPurchaseActivity activity;
    public final float startTranslationX;

    public PostPurchaseAnimation(PostPurchaseActivity.RowViews rowViews, PostPurchaseActivity postPurchaseActivity, float startTranslationX) {
        this.holder = rowViews;
        this.activity = postPurchaseActivity;
        this.startTranslationX = startTranslationX;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int initMarker = PostPurchaseActivity.ZERO;
        PostPurchaseActivity.RowViews rowViews = this.holder;
        // Visibility 0 is View.VISIBLE; the row is shown first and its alpha then animates up from
        // 0.
        rowViews.container.setVisibility(0);
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(rowViews.container, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("translationX", this.startTranslationX, 0.0f));
        ofPropertyValuesHolder.setDuration(360L);
        // ObjectAnimator.start needs a thread with a Looper, so this must run on the UI thread.
        ofPropertyValuesHolder.start();
        this.activity.animators.add(ofPropertyValuesHolder);
        ObjectAnimator ofPropertyValuesHolder2 = ObjectAnimator.ofPropertyValuesHolder(rowViews.ledOn, PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
        ofPropertyValuesHolder2.setDuration(380L);
        // A tension of 2.5 makes the LED pass full size briefly before settling at scale 1.
        ofPropertyValuesHolder2.setInterpolator(new OvershootInterpolator(2.5f));
        ofPropertyValuesHolder2.start();
        this.activity.animators.add(ofPropertyValuesHolder2);
        rowViews.label.announceForAccessibility(rowViews.label.getText());
    }
}
