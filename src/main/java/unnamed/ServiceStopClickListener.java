/*
 * Dialog click listener that calls cancelAlarmNotifications on the activity's batteryService,
 * whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

public final class ServiceStopClickListener implements DialogInterface.OnClickListener {
    public final BatteryChargingAnimationActivity activity;

    public ServiceStopClickListener(BatteryChargingAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The field is read at click time, not at construction, so the click does nothing while
        // the service is null.
        BatteryService batteryService = this.activity.batteryService;
        if (batteryService != null) {
            batteryService.cancelAlarmNotifications();
        }
    }
}
