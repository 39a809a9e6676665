/*
 * List view holder for a usage summary card. It inflates the card layout and checks its views,
 * styles the card once at construction, and fills its text fields from a UsageSummaryState on each
 * bind. The constructor builds the binding through createBinding, which fails fast if a required
 * child view is absent, then tints the screen-time text with the stat green color harmonized for
 * the context. bind formats counts and durations, and shows a dash for a missing most-used app or
 * a duration that is not positive.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.prilanix.batterymeter.R;

public final class UsageSummaryViewHolder extends BaseViewHolder {

    /**
     * Taken from the context at construction and used in bind to look up the label of the
     * most-used app.
     */
    public final PackageManager packageManager;

    public UsageSummaryViewHolder(final ViewGroup parent) {
        super(createBinding(parent));
        // context comes from the base class and is available only after super has run, which is
        // why createBinding uses the parent's context instead.
        packageManager = context.getPackageManager();
        BatteryUtils.setCardSurface(((UsageSummaryCardBinding) this.binding).root);
        final int stat_green = context.getColor(R.color.stat_green);
        ((UsageSummaryCardBinding) this.binding).tvScreenTime.setTextColor(ColorHarmonizer.harmonize(context, stat_green));
    }

    private static UsageSummaryCardBinding createBinding(final ViewGroup parent) {
        // Inflates without attaching to parent; parent is used only to build the right layout
        // params.
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_summary_card, parent, false);
        // i always holds the id currently being looked up, so when a lookup returns null the
        // nested checks fall through with i naming the missing view.
        int i = R.id.statsRow;
        final LinearLayout statsRow = (LinearLayout) ViewBindings.findChildViewById(root, i);
        if (statsRow != null) {
            i = R.id.tvAppsCount;
            final TextView tvAppsCount = (TextView) ViewBindings.findChildViewById(root, i);
            if (tvAppsCount != null) {
                i = R.id.tvDailyAvg;
                final TextView tvDailyAvg = (TextView) ViewBindings.findChildViewById(root, i);
                if (tvDailyAvg != null) {
                    i = R.id.tvMostUsed;
                    final TextView tvMostUsed = (TextView) ViewBindings.findChildViewById(root, i);
                    if (tvMostUsed != null) {
                        i = R.id.tvScreenTime;
                        final TextView tvScreenTime = (TextView) ViewBindings.findChildViewById(root, i);
                        if (tvScreenTime != null) {
                            // tvScreenTimeLabel, tvSummaryTitle and statsRow are only required to
                            // exist; none of them is passed to the binding.
                            i = R.id.tvScreenTimeLabel;
                            final TextView tvScreenTimeLabel = (TextView) ViewBindings.findChildViewById(root, i);
                            if (tvScreenTimeLabel != null) {
                                i = R.id.tvSummaryTitle;
                                final TextView tvSummaryTitle = (TextView) ViewBindings.findChildViewById(root, i);
                                if (tvSummaryTitle != null) {
                                    i = R.id.tvYesterday;
                                    final TextView tvYesterday = (TextView) ViewBindings.findChildViewById(root, i);
                                    if (tvYesterday != null) {
                                        return new UsageSummaryCardBinding((ConstraintLayout) root, tvAppsCount, tvDailyAvg, tvMostUsed, tvScreenTime, tvYesterday);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package-qualified name of the missing id, which makes the
        // error message identify the view.
        final String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void bind(final Versioned item) {
        final UsageSummary summary = ((UsageSummaryState) item).summary;
        final UsageSummaryCardBinding card = (UsageSummaryCardBinding) this.binding;
        // appCount picks the plural form and is also the format argument, so a count of 1 and a
        // count of 5 can use different strings.
        card.tvAppsCount.setText((CharSequence) context.getResources().getQuantityString(R.plurals.usage_apps_count, summary.appCount, new Object[]{summary.appCount}));
        card.tvScreenTime.setText((CharSequence) BatteryUtils.formatDurationMillis(summary.screenTimeMs));

        String app;
        if (summary.mostUsedPackage != null) {
            final PackageManager pm = this.packageManager;
            app = AppLabelCache.getLabel(pm, summary.mostUsedPackage);
        } else {
            // A dash is shown when there is no most-used package.
            app = "—";
        }
        card.tvMostUsed.setText((CharSequence) app);

        // Zero or negative durations show the dash instead of a formatted zero.
        final String yesterday = (summary.yesterdayMs > 0L) ? BatteryUtils.formatDurationMillis(summary.yesterdayMs) : "—";
        card.tvYesterday.setText((CharSequence) yesterday);

        // The daily average follows the same rule as yesterday's time.
        final String dailyAvg = (summary.dailyAverageMs > 0L) ? BatteryUtils.formatDurationMillis(summary.dailyAverageMs) : "—";
        card.tvDailyAvg.setText((CharSequence) dailyAvg);
    }
}
