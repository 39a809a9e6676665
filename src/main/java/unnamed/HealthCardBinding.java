/*
 * Bundles the views of one battery-health card row as final fields. These cover two stat cells, a
 * blur overlay over the content, a pro detail block and the card's texts. getRoot returns the
 * outer LinearLayout, the view that gets attached as the row.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of item_battery_health_card; HealthCardViewHolder looks the views up itself. */
public final class HealthCardBinding implements ViewBinding {
    /**
     * Declaring getRoot's return type as LinearLayout, narrower than ViewBinding's View, lets
     * callers use the root as a LinearLayout without a cast.
     */
    public final LinearLayout root;
    public final StatCellBinding estimatedBinding;
    public final StatCellBinding referenceBinding;
    public final FrameLayout blurOverlay;
    public final LinearLayout content;
    public final LinearLayout proDetail;
    public final TextView accuracyHint;
    public final TextView healthLabel;
    public final TextView healthPercentText;
    public final TextView healthSubtitle;
    public final TextView sessionCount;

    public HealthCardBinding(LinearLayout root, StatCellBinding estimatedBinding, StatCellBinding referenceBinding,
            FrameLayout blurOverlay, LinearLayout content, LinearLayout proDetail, TextView accuracyHint,
            TextView healthLabel, TextView healthPercentText, TextView healthSubtitle, TextView sessionCount) {
        this.root = root;
        this.estimatedBinding = estimatedBinding;
        this.referenceBinding = referenceBinding;
        this.blurOverlay = blurOverlay;
        this.content = content;
        this.proDetail = proDetail;
        this.accuracyHint = accuracyHint;
        this.healthLabel = healthLabel;
        this.healthPercentText = healthPercentText;
        this.healthSubtitle = healthSubtitle;
        this.sessionCount = sessionCount;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
