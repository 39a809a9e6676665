/*
 * Reveals one post-purchase row: it shows the container, fades and slides it in, pops its LED
 * indicator, and announces its label for accessibility.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

import java.util.ArrayList;

public final class PostPurchaseAnimator implements Runnable {

    public final PostPurchaseActivity.RowViews holder;

    public final PostPurchaseActivity activity;

    public final float offsetX;

    public PostPurchaseAnimator(PostPurchaseActivity.RowViews rowViews, PostPurchaseActivity postPurchaseActivity, float offsetX) {
        this.holder = rowViews;
        this.activity = postPurchaseActivity;
        this.offsetX = offsetX;
    }

    @Override
    public final void run() {
        int i = PostPurchaseActivity.ZERO;
        PostPurchaseActivity.RowViews rowViews = this.holder;
        // 0 is View.VISIBLE; the container has to be shown for its alpha animation to be seen.
        rowViews.container.setVisibility(0);
        // Alpha goes from 0 to 1 and translationX from offsetX to 0 over 360 ms; for example, an
        // offsetX of 40 slides the row in from 40 px to the right.
        ObjectAnimator row = ObjectAnimator.ofPropertyValuesHolder(rowViews.container, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("translationX", this.offsetX, 0.0f));
        row.setDuration(360L);
        row.start();
        ArrayList arrayList = this.activity.animators;
        // Each started animator is kept in the activity's animators list.
        arrayList.add(row);
        ObjectAnimator led = ObjectAnimator.ofPropertyValuesHolder(rowViews.ledOn, PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
        led.setDuration(380L);
        // An OvershootInterpolator with tension 2.5 lets the LED scale past 1 before it settles,
        // over 380 ms.
        led.setInterpolator(new OvershootInterpolator(2.5f));
        led.start();
        arrayList.add(led);
        TextView label = rowViews.label;
        label.announceForAccessibility(label.getText());
    }
}
