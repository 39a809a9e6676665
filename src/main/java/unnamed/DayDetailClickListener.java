package unnamed;

import android.content.Intent;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.history.DayDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity;

public final class DayDetailClickListener implements View.OnClickListener {
    public final DayDetailActivity activity;
    public final DaySummary dayData;

    public DayDetailClickListener(DayDetailActivity dayDetailActivity, DaySummary daySummary) {
        this.activity = dayDetailActivity;
        this.dayData = daySummary;
    }

    @Override
    public final void onClick(View v) {
        long startTime = dayData.startTime;
        long endTime = dayData.endTime;
        float startPercent = dayData.startPercent;
        float endPercent = dayData.endPercent;

        Intent intent = new Intent(activity, SessionDetailActivity.class);
        intent.putExtra("extra_start", startTime);
        intent.putExtra("extra_end", endTime);
        intent.putExtra("extra_start_pct", startPercent);
        intent.putExtra("extra_end_pct", endPercent);

        activity.startActivity(intent);
    }
}
