package unnamed;

import android.content.DialogInterface;

import com.prilanix.batterymeter.ui.activities.metric.MetricDetailActivity;

/**
 * "Use automatic capacity" in the capacity dialog: the entered capacity is cleared, so the
 * measured one is used again.
 */
public final class AutoCapacityListener implements DialogInterface.OnClickListener {
    public final MetricDetailActivity activity;

    public AutoCapacityListener(MetricDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BatteryPrefs.setBatteryCapacityMah(0);
        activity.recreate();
    }
}
