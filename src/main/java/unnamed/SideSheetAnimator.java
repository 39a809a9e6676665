/*
 * Animation update listener for a SideSheetBehavior. On each frame it derives an offset from the
 * animated fraction, with startOffset as the start value and 0 as the end value. It hands that
 * offset with the margin params to the behavior's a_4 delegate and then asks the content view to
 * lay out again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimator implements ValueAnimator.AnimatorUpdateListener {
   public final SideSheetBehavior behavior;
   public final ViewGroup.MarginLayoutParams params;
   public final int startOffset;
   public final View contentView;

   public SideSheetAnimator(SideSheetBehavior behavior, ViewGroup.MarginLayoutParams params, int startOffset, View contentView) {
      this.behavior = behavior;
      this.params = params;
      this.startOffset = startOffset;
      this.contentView = contentView;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      float fraction = animation.getAnimatedFraction();
      int start = this.startOffset;
      int stop = 0;
      // tb.c receives the fraction and the two endpoints; stop is fixed at 0.
      int offset = tb.c(fraction, start, stop);
      yh3 delegate = this.behavior.a_4;

      delegate.o(this.params, offset);
      // Without requestLayout the new margin params would not be measured and applied on the next
      // layout pass.
      this.contentView.requestLayout();
   }
}
