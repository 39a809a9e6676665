/*
 * Holds the views of one charger comparison card exactly as passed to the constructor; nothing is
 * looked up here. getRoot returns the root typed as LinearLayout rather than as a plain View.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of item_charger_comparison_card; ChargerComparisonViewHolder looks the views up itself. */
public final class ChargerComparisonBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout blurOverlay;
    public final ImageView chevron;
    public final LinearLayout chargersContainer;
    public final LinearLayout content;
    public final TextView sessionCount;

    public ChargerComparisonBinding(LinearLayout root, FrameLayout blurOverlay, ImageView chevron,
            LinearLayout chargersContainer, LinearLayout content, TextView sessionCount) {
        this.root = root;
        this.blurOverlay = blurOverlay;
        this.chevron = chevron;
        this.chargersContainer = chargersContainer;
        this.content = content;
        this.sessionCount = sessionCount;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
