/*
 * Holds the usage summary card's root layout and its five text views: app count, daily average,
 * most used app, screen time and yesterday. The constructor only stores them, and getRoot hands
 * the ConstraintLayout to callers that see the card through BindingRoot.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of item_usage_summary_card: the usage summary card. */
public final class UsageSummaryCardBinding implements BindingRoot {
    public final ConstraintLayout root;
    public final TextView tvAppsCount;
    public final TextView tvDailyAvg;
    public final TextView tvMostUsed;
    public final TextView tvScreenTime;
    public final TextView tvYesterday;

    public UsageSummaryCardBinding(ConstraintLayout root, TextView tvAppsCount, TextView tvDailyAvg,
            TextView tvMostUsed, TextView tvScreenTime, TextView tvYesterday) {
        this.root = root;
        this.tvAppsCount = tvAppsCount;
        this.tvDailyAvg = tvDailyAvg;
        this.tvMostUsed = tvMostUsed;
        this.tvScreenTime = tvScreenTime;
        this.tvYesterday = tvYesterday;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
