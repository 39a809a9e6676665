/*
 * Holds the views of one charge-history row so a holder can fill them without lookups. These are
 * the start and end times and percentages, the plug-in and plug-out texts, the change and
 * total-time texts, and a range slider. getRoot returns the LinearLayout that BindingRoot asks
 * for.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.views.PrilanixRangeSlider;

/** Views of item_charge_history: one stored charge or discharge session. */
public final class ItemChargeHistoryBinding implements BindingRoot {
    public final LinearLayout root;
    public final PrilanixRangeSlider rangeSlider;
    public final TextView tvChargeChange;
    public final TextView tvChargeTotalTime;
    public final TextView tvEndPercentage;
    public final TextView tvEndTime;
    public final TextView tvPlugIn;
    public final TextView tvPlugOut;
    public final TextView tvStartPercentage;
    public final TextView tvStartTime;

    /**
     * Each view is stored as given and nothing here checks for null, so the code that inflates the
     * row must pass every view of the layout, in this parameter order.
     */
    public ItemChargeHistoryBinding(LinearLayout root, PrilanixRangeSlider rangeSlider, TextView tvChargeChange,
            TextView tvChargeTotalTime, TextView tvEndPercentage, TextView tvEndTime, TextView tvPlugIn,
            TextView tvPlugOut, TextView tvStartPercentage, TextView tvStartTime) {
        this.root = root;
        this.rangeSlider = rangeSlider;
        this.tvChargeChange = tvChargeChange;
        this.tvChargeTotalTime = tvChargeTotalTime;
        this.tvEndPercentage = tvEndPercentage;
        this.tvEndTime = tvEndTime;
        this.tvPlugIn = tvPlugIn;
        this.tvPlugOut = tvPlugOut;
        this.tvStartPercentage = tvStartPercentage;
        this.tvStartTime = tvStartTime;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
