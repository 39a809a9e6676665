/*
 * Starts DebugPowerActivity from the given activity on every click of the view it is set on; kind
 * is stored, but onClick never reads it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.debug.DebugPowerActivity;

/** About's battery-diagnostic row: opens the guided debug power test. */
public final class BatteryDiagnosticClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public BatteryDiagnosticClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DebugPowerActivity.class));
    }
}
