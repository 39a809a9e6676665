/*
 * Toggle-group listener for a time picker's period buttons: when a button becomes checked, it
 * passes 1 for the PM button and 0 for any other button to the picker's listener, if one is set.
 */
package unnamed;

import com.prilanix.batterymeter.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.timepicker.TimePickerView;

public final class PeriodToggleListener implements MaterialButtonToggleGroup.b {
	public final TimePickerView timePickerView;

	public PeriodToggleListener(TimePickerView timePickerView) {
		this.timePickerView = timePickerView;
	}

	@Override
	public final void a(int i, boolean z) {
		int i2 = TimePickerView.y;
		// Unchecked events are ignored, so they never change the period.
		if (z) {
			com.google.android.material.timepicker.a listener = this.timePickerView.v;
			if (listener != null) {
				listener.b.e(i == R.id.material_clock_period_pm_button ? 1 : 0);
			}
		}
	}
}
