/*
 * invoke takes the battery level from the activity's battery intent, falling back to startPercent,
 * then opens DischargeDetailActivity when the charge tracker reports discharging and
 * SessionDetailActivity in any other state. Both screens get the live flag and the level; the
 * session screen also gets the plug type.
 */
package unnamed;

import android.content.Intent;

import com.prilanix.batterymeter.ui.activities.charging.ChargingInsightsActivity;
import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity;

/** Opens the live detail screen that matches the current battery state. */
public final class ShowDetailsAction implements Action2 {
    public final ChargingInsightsActivity activity;
    public final int startPercent;

    public ShowDetailsAction(ChargingInsightsActivity activity, int startPercent) {
        this.activity = activity;
        this.startPercent = startPercent;
    }

    @Override
    public Object invoke() {
        ChargingInsightsActivity activity = this.activity;
        int percent = this.startPercent;
        Intent batteryIntent = activity.batteryIntent;
        if (batteryIntent != null) {
            // An intent without a "level" extra keeps the fallback; with startPercent 40 and no
            // extra, percent stays 40.
            percent = batteryIntent.getIntExtra("level", percent);
        }
        // Route to the drain screen while discharging, the session screen otherwise.
        if (BatteryStateTracker.CHARGE_COUNTER.getState() == BatteryState.DISCHARGING) {
            Intent dischargeIntent = new Intent(activity, DischargeDetailActivity.class)
                    .putExtra("extra_live", true)
                    .putExtra("extra_live_level", percent);
            activity.startActivity(dischargeIntent);
        } else {
            // With no battery intent the plug type is 0, the same as an intent with no "plugged"
            // extra.
            int plugged = batteryIntent != null ? batteryIntent.getIntExtra("plugged", 0) : 0;
            Intent sessionIntent = new Intent(activity, SessionDetailActivity.class)
                    .putExtra("extra_live", true)
                    .putExtra("extra_plugged_type", plugged)
                    .putExtra("extra_live_level", percent);
            activity.startActivity(sessionIntent);
        }
        // invoke must return an Object, so it returns Kotlin's Unit.
        return kotlin.Unit.INSTANCE;
    }
}
