/*
 * On each layout change, works out whether an animation holder's views still fit in the root
 * view's content area and switches the holder between compact and regular layout. The needed width
 * is the larger of the primary view's content width and the combined widths of the leading and
 * trailing views. The needed height is the primary view's height plus twice the secondary view's,
 * both counting vertical margins. UI updates are posted to the view instead of running inside the
 * layout pass.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class OverlayLayoutListener implements View.OnLayoutChangeListener {
    public final AnimationHolder holder;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AnimationHolder activityLaunchAnimation = this.holder;

        View rootView = activityLaunchAnimation.rootView;
        // Space available inside the root's padding.
        int width = rootView.getWidth() - rootView.getPaddingLeft() - rootView.getPaddingRight();
        int height = rootView.getHeight() - rootView.getPaddingBottom() - rootView.getPaddingTop();

        View viewmodel = activityLaunchAnimation.primaryView;
        int widthHeightSum = AnimationHolder.measureWidth(viewmodel);

        int paddingLeftRight = 0;
        if (viewmodel != null) {
            int paddingLeft = viewmodel.getPaddingLeft();
            paddingLeftRight = viewmodel.getPaddingRight() + paddingLeft;
        }
        // The primary view's horizontal padding is removed; a null primary view removes nothing.
        widthHeightSum -= paddingLeftRight;

        int viewHeight = 0;
        if (viewmodel != null) {
            viewHeight = viewmodel.getHeight();
            if (viewmodel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.LayoutParams layoutParams = viewmodel.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                viewHeight += mlp.topMargin + mlp.bottomMargin;
            }
        }

        int paddingTopBottom = 0;
        if (viewmodel != null) {
            int paddingTop = viewmodel.getPaddingTop();
            paddingTopBottom = viewmodel.getPaddingBottom() + paddingTop;
        }
        // Vertical padding comes off the height with margins, for example 100 + 8 margins - 12
        // padding = 96.
        viewHeight -= paddingTopBottom;

        int widthHeightSum2 = AnimationHolder.measureWidth(activityLaunchAnimation.leadingView);
        widthHeightSum2 += AnimationHolder.measureWidth(activityLaunchAnimation.trailingView);

        int widthHeightSum3 = Math.max(widthHeightSum, widthHeightSum2);

        View secondaryView = activityLaunchAnimation.secondaryView;
        int viewHeight3 = 0;
        if (secondaryView != null) {
            viewHeight3 = secondaryView.getHeight();

            ViewGroup.LayoutParams params = secondaryView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                viewHeight3 += mlp.topMargin + mlp.bottomMargin;
            }
        }

        // Switch to the compact layout when the views no longer fit.
        boolean compact = width <= widthHeightSum3 || height <= viewHeight3 * 2 + viewHeight;
        // Work is posted only when the mode flips, so repeated layouts with the same outcome queue
        // nothing.
        if (activityLaunchAnimation.compact != compact) {
            activityLaunchAnimation.compact = compact;
            view.post(new DeferredUiAction(1, activityLaunchAnimation));
        }
        boolean sameWidth;
        sameWidth = right - left == oldRight - oldLeft;
        // In regular mode a change of width alone also posts an update, even if the mode stayed
        // the same.
        if (!activityLaunchAnimation.compact && !sameWidth) {
            view.post(new PendingUiAction(2, activityLaunchAnimation));
        }
    }

    public OverlayLayoutListener(AnimationHolder holder) {
        this.holder = holder;
    }
}
