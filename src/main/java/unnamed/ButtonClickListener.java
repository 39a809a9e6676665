/*
 * Lets the user choose, in a multi-choice dialog, which series and whether the grid the current
 * chart shows. The dialog edits a local copy of the activity's four flags, and only OK writes them
 * back and calls refreshUi, so Cancel or dismissing the dialog leaves the chart unchanged.
 */
package unnamed;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.current.ElectricCurrentActivity;

/**
 * The current screen's settings button (kind 1): picks the series the chart draws (current,
 * voltage, power) and its grid, the flags refreshUi hands to the chart and the legend.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final ElectricCurrentActivity activity;

    public ButtonClickListener(int kind, ElectricCurrentActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ElectricCurrentActivity a = activity;
        String[] labels = {a.getString(R.string.current), a.getString(R.string.voltage), a.getString(R.string.power),
                a.getString(R.string.current_chart_grid)};
        // Index order must match labels (0 current, 1 voltage, 2 power, 3 grid), because the item
        // listener writes into this array by position and the OK handler reads it back by the same
        // indices.
        boolean[] checked = {a.showCurrent, a.showVoltage, a.showPower, a.showGrid};
        new MaterialAlertDialogBuilder(a)
                .setTitle(R.string.current_chart_settings)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    a.showCurrent = checked[0];
                    a.showVoltage = checked[1];
                    a.showPower = checked[2];
                    a.showGrid = checked[3];
                    a.refreshUi();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
