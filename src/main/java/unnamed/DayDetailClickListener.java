/*
 * Opens the session detail screen for one day's session when a view is clicked. It copies the
 * session's start and end times and start and end percentages into the launching Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.history.DayDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity;

public final class DayDetailClickListener implements View.OnClickListener {
    public final DayDetailActivity activity;
    public final DaySession dayData;

    public DayDetailClickListener(DayDetailActivity dayDetailActivity, DaySession daySummary) {
        this.activity = dayDetailActivity;
        this.dayData = daySummary;
    }

    /**
     * The times are put as long extras and the percentages as float extras, so the receiving side
     * must read them with the matching typed getters or it gets default values.
     */
    @Override
    public final void onClick(View v) {
        long startTime = dayData.getStartMs();
        long endTime = dayData.getEndMs();
        float startPercent = dayData.getStartPct();
        float endPercent = dayData.getEndPct();

        Intent intent = new Intent(activity, SessionDetailActivity.class);
        intent.putExtra("extra_start", startTime);
        intent.putExtra("extra_end", endTime);
        intent.putExtra("extra_start_pct", startPercent);
        intent.putExtra("extra_end_pct", endPercent);

        activity.startActivity(intent);
    }
}
