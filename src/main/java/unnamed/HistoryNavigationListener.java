/*
 * Turns clicks in a battery history list into launches of detail screens. Each handler builds an
 * explicit Intent for one detail activity, fills it with the clicked item's values and passes it
 * to the host fragment's handleIntent. A day click carries only the day start time. Discharge and
 * session clicks carry the same four extras: start and end times as longs and start and end levels
 * as floats.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prilanix.batterymeter.ui.activities.history.DayDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity;

public final class HistoryNavigationListener extends HistoryListener {
    public final BatteryHistoryFragment host;

    public HistoryNavigationListener(BatteryHistoryFragment batteryHistoryFragment) {
        this.host = batteryHistoryFragment;
    }

    @Override
    public final void onDayClicked(long dayStart) {
        // reading the static field makes sure the activity class is initialised
        int companionId = DayDetailActivity.DEFAULT_STATE;
        BatteryHistoryFragment host = this.host;
        Context context = host.getContext();
        // The long dayStart is stored under extra_day_start, so the receiver must read it back as
        // a long.
        Intent intent = new Intent(context, DayDetailActivity.class).putExtra("extra_day_start", dayStart);
        host.handleIntent(intent);
    }

    @Override
    public final void onDischargeClicked(DischargeRecord dischargeRecord) {
        int companionId = DischargeDetailActivity.companionId;
        BatteryHistoryFragment host = this.host;
        Context context = host.getContext();
        long startTime = dischargeRecord.getStartTime();
        long endTime = dischargeRecord.getEndTime();
        // Levels are stored as float extras, so a reader must fetch them with the float getter; an
        // int getter would not find them.
        float startPct = dischargeRecord.getStartLevel();
        float endPct = dischargeRecord.getEndLevel();
        Intent intent = new Intent(context, DischargeDetailActivity.class).putExtra("extra_start", startTime)
                .putExtra("extra_end", endTime).putExtra("extra_start_pct", startPct).putExtra("extra_end_pct", endPct);
        host.handleIntent(intent);
    }

    /**
     * Builds the same extras as onDischargeClicked; only the target activity differs.
     */
    @Override
    public final void onSessionClicked(DischargeRecord dischargeRecord) {
        int companionId = SessionDetailActivity.NO_VALUE;
        BatteryHistoryFragment host = this.host;
        Context context = host.getContext();
        long startTime = dischargeRecord.getStartTime();
        long endTime = dischargeRecord.getEndTime();
        float startPct = dischargeRecord.getStartLevel();
        float endPct = dischargeRecord.getEndLevel();
        Intent intent = new Intent(context, SessionDetailActivity.class).putExtra("extra_start", startTime)
                .putExtra("extra_end", endTime).putExtra("extra_start_pct", startPct).putExtra("extra_end_pct", endPct);
        host.handleIntent(intent);
    }
}
