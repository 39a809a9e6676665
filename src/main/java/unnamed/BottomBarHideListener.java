/*
 * Animator listener that, when an animation ends without having been cancelled, hands the stored
 * menu view, position and animate flag to the bottom app bar's G.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarHideListener extends AnimatorListenerAdapter {
  public boolean cancelled;

  public final ActionMenuView menuView;

  public final BottomAppBar bar;

  public final int menuPosition;

  public final boolean animate;

  public BottomBarHideListener(BottomAppBar bar, ActionMenuView menuView, int menuPosition, boolean animate) {
    this.bar = bar;
    this.menuView = menuView;
    this.menuPosition = menuPosition;
    this.animate = animate;
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    // Recorded because Android also fires the end callback after a cancel, and the end callback
    // must then skip the bar call.
    cancelled = true;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    if (!cancelled) {
      int i = this.menuPosition;
      boolean animate = this.animate;
      bar.G(menuView, i, animate, false);
    }
  }
}
