/*
 * Holds the views of one stat card, passed in already found, and hands back the FrameLayout as the
 * binding root; it only stores references and looks nothing up.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.views.CardSparklineView;

/** View binding of item_stat_card; StatCardViewHolder looks the views up itself. */
public final class StatCardBinding implements ViewBinding {
    /**
     * Returned by getRoot, so it is the view the card's holder attaches and recycles.
     */
    public final FrameLayout root;
    public final ImageView icon;
    public final CardSparklineView sparkline;
    public final TextView label;
    public final TextView value;
    public final TextView warning;

    public StatCardBinding(FrameLayout root, ImageView icon, CardSparklineView sparkline, TextView label,
            TextView value, TextView warning) {
        this.root = root;
        this.icon = icon;
        this.sparkline = sparkline;
        this.label = label;
        this.value = value;
        this.warning = warning;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
