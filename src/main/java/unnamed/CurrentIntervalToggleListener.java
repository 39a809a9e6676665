/*
 * Reacts to a button becoming checked in the current-chart interval toggle group. The button id is
 * mapped to a time window in milliseconds, which is stored on the activity, applied as the chart
 * range, and followed by a UI refresh; unchecked events do nothing.
 */
package unnamed;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.current.ElectricCurrentActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class CurrentIntervalToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
   public final ElectricCurrentActivity activity;

   public CurrentIntervalToggleListener(ElectricCurrentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onButtonChecked(MaterialButtonToggleGroup toggleGroup, int group, boolean isChecked) {
      int none = ElectricCurrentActivity.DEFAULT_MODE;
      if (isChecked) {
         long ms;
         // The three known ids give 1 minute (60,000 ms), 1 hour (3,600,000 ms) and 6 hours
         // (21,600,000 ms); any other id falls back to 10 minutes (600,000 ms).
         if (group == R.id.btn1m) {
            ms = (long)60000;
         } else if (group == R.id.btn1h) {
            ms = (long)3600000;
         } else if (group == R.id.btn6h) {
            ms = (long)21600000;
         } else {
            ms = (long)600000;
         }

         ElectricCurrentActivity activity = this.activity;
         // The window is stored before the binding check, so it is kept even if the binding is not
         // yet set and the call throws.
         activity.timeWindow = ms;
         ActivityElectricCurrentBinding binding = activity.binding;
         if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         binding.chart.setRange(ms);
         activity.refreshUi();
      }
   }
}
