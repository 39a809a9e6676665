/*
 * Forwards touch-exploration changes to a HideViewOnScrollBehavior, calling its x with the stored
 * view. The call happens only when exploration turns on while d is true and k equals 1.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener
{
    public final HideViewOnScrollBehavior behavior;
    public final View view;

    public TouchExplorationListener(final HideViewOnScrollBehavior behavior, final View view) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(final boolean enabled) {
        final HideViewOnScrollBehavior behavior = this.behavior;
        // Turning exploration off never triggers the call.
        if (behavior.d && enabled && behavior.k == 1) {
            behavior.x(this.view);
        }
    }
}
