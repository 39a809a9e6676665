package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prilanix.batterymeter.ui.activities.metric.MetricDetailActivity;

/**
 * Save button of the capacity dialog: a positive whole number of mAh becomes the battery's
 * capacity and the screen is rebuilt with it; anything else is ignored.
 */
public final class CapacitySaveListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final MetricDetailActivity activity;

    public CapacitySaveListener(EditText input, MetricDetailActivity activity) {
        this.input = input;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Integer mah = kotlin.text.StringsKt.toIntOrNull(input.getText().toString().trim());
        if (mah != null && mah > 0) {
            BatteryPrefs.setBatteryCapacityMah(mah);
            // The rebuilt screen reads its capacity from the intent it was opened with.
            activity.getIntent().putExtra("extra_capacity_mah", (long) mah);
            activity.recreate();
        }
    }
}
