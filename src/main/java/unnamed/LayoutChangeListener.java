/*
 * Repositions the presenter's overlay view whenever the observed view changes size or position.
 * The new x and y come from the view, the overlay's size and a margin converted from dp.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ads_mobile_sdk.pq2 presenter;

    public LayoutChangeListener(ads_mobile_sdk.pq2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        // Returns early when neither the size nor the top-left corner changed, for example on a
        // relayout to the same bounds (0,0,100,50).
        if (width == oldRight - oldLeft && height == oldBottom - oldTop && left == oldLeft && top == oldTop) {
            return;
        }
        view.getClass();
        ads_mobile_sdk.pq2 presenter = this.presenter;
        ads_mobile_sdk.sq2 overlay = presenter.i;
        // Also skips when there is no overlay, when presenter.q is false, or when the view's width
        // or height is not positive.
        if (overlay == null || !presenter.q.get() || width <= 0 || height <= 0) {
            return;
        }
        // An overlay with zero width or height is left where it is.
        if (overlay.getWidth() == 0 || overlay.getHeight() == 0) {
            return;
        }
        float overlayWidth = overlay.getWidth();
        float overlayHeight = overlay.getHeight();
        Context context = overlay.getContext();
        context.getClass();
        float marginDp = presenter.h.d();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayMetrics.getClass();
        // Converts the dp margin to whole pixels.
        float marginPx = (float) ((int) (float) Math.ceil(TypedValue.applyDimension(1, marginDp, displayMetrics)));
        // With 7 dp at density 2.625, the margin is 18.375 px, which rounds up to 19.
        ValuePair position = ads_mobile_sdk.pq2.a(view, overlay.d, width, height, overlayWidth, overlayHeight, marginPx);
        float x = ((Number) position.first).floatValue();
        float y = ((Number) position.second).floatValue();
        overlay.setX(x);
        overlay.setY(y);
    }
}
