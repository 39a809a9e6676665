/*
 * Handles the charging/discharging toggle by setting the activity's charging flag and then
 * refreshing its UI.
 */
package unnamed;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.current.ElectricCurrentActivity;

/** Switches the current screen between its charging and discharging samples. */
public final class PhaseToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ElectricCurrentActivity activity;

    public PhaseToggleListener(ElectricCurrentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // The group also calls back for the button that becomes unchecked. Acting only on the
        // checked one refreshes once per switch.
        if (isChecked) {
            // Any checked id other than btnCharging means discharging.
            activity.charging = checkedId == R.id.btnCharging;
            activity.refreshUi();
        }
    }
}
