/*
 * Opens the live detail screen for the current battery session when the host runs it: charging
 * leads to SessionDetailActivity, discharging to DischargeDetailActivity, and any other state does
 * nothing. Both screens get the live flag and the host's startLevel; only the charging screen also
 * gets the plug type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity;

public final class LiveSessionAction implements Action2 {
    
    public final BatteryHistoryFragment host;
    
    public LiveSessionAction(BatteryHistoryFragment host) {
        this.host = host;
    }
    
    @Override
    public final Object invoke() {
        BatteryState state = BatteryStateTracker.CHARGE_COUNTER.getState();
        // No state yet: nothing opens.
        if (state == BatteryState.CHARGING) {
            // requireContext throws if the fragment is not attached, so this action must run while
            // the host is attached.
            Context context = this.host.requireContext();
            // The plug type is read from the last battery broadcast, as the report expects.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // With no sticky battery intent, registerReceiver returns null and the plug type falls
            // back to 0.
            int plugged = battery != null ? battery.getIntExtra("plugged", 0) : 0;
            Intent intent = new Intent(context, SessionDetailActivity.class).putExtra("extra_live", true)
                    .putExtra("extra_plugged_type", plugged).putExtra("extra_live_level", this.host.startLevel);
            this.host.startActivity(intent);
        } else if (state == BatteryState.DISCHARGING) {
            // Same extras as the charging branch minus the plug type.
            Context context = this.host.requireContext();
            Intent intent = new Intent(context, DischargeDetailActivity.class).putExtra("extra_live", true)
                    .putExtra("extra_live_level", this.host.startLevel);
            this.host.startActivity(intent);
        }
        // Always returns Unit; the result carries no data.
        return kotlin.Unit.INSTANCE;
    }
}
