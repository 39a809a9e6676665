/*
 * Binds a daily charge summary to a history row. The session count is always shown. A zero count
 * switches the row to its empty image and text, and any other count shows the average, total,
 * plugged duration and average speed.
 */
package unnamed;

import android.widget.TextView;

import com.prilanix.batterymeter.R;

import java.util.Arrays;
import java.util.Locale;

public final class SessionHistoryBinder extends BaseViewHolder {
    public SessionHistoryBinder(BindingRoot binding) {
        super(binding);
    }

    @Override // unnamed.BaseViewHolder
    public final void bind(Versioned item) {
        SessionSummaryItem sessionItem = (SessionSummaryItem) item;
        sessionItem.getClass();
        DailyChargeSummarizer.Summary summary = sessionItem.summary;
        int i = summary.sessionCount;
        // Visibility values are View.VISIBLE (0) and View.GONE (8); the empty views and the stats
        // views always take opposite values.
        boolean z = i == 0;
        SessionHistoryBinding views = (SessionHistoryBinding) this.binding;
        TextView textView = views.averageText;
        TextView textView2 = views.sessionCountText;
        textView2.setText(this.view.getResources().getQuantityString(R.plurals.history_session_count, i, Integer.valueOf(i)));
        views.emptyImage.setVisibility(z ? 0 : 8);
        views.emptyText.setVisibility(z ? 0 : 8);
        textView.setVisibility(z ? 8 : 0);
        views.averageLabel.setVisibility(z ? 8 : 0);
        views.statsContainer.setVisibility(z ? 8 : 0);
        if (z) {
            return;
        }
        // Formatted to one decimal in the device locale, so 3.14 shows as 3.1.
        Object[] objArr = {Float.valueOf(summary.cyclesEstimate)};
        Locale localeDefault = Locale.getDefault();
        String str = "";
        textView.setText(String.format(localeDefault, "%.1f", Arrays.copyOf(objArr, 1)));
        views.totalText.setText(String.format(localeDefault, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(summary.chargedPercent)}, 1)));
        TextView textView3 = views.durationText;
        long j = summary.pluggedTimeMs;
        // A plugged time of zero or less shows blank text rather than a zero duration.
        textView3.setText(j > 0 ? BatteryUtils.formatDurationMillis(Long.valueOf(j)) : "");
        TextView textView4 = views.extraText;
        Number number = summary.avgSpeedPercentPerHour;
        // intValue truncates, so 12.7 shows as 12%/h; a null speed leaves the text blank.
        if (number != null) {
            str = String.format(localeDefault, "%d%%/h", Arrays.copyOf(new Object[]{Integer.valueOf(number.intValue())}, 1));
        }
        textView4.setText(str);
    }
}
