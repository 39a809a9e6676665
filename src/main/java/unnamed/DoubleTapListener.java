/*
 * Gesture listener for the charging animation screen. A double tap turns off the service's alarm
 * ringing, when the activity holds a service, and then closes the activity.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final BatteryChargingAnimationActivity activity;

    public DoubleTapListener(BatteryChargingAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Throws on a null event before any state changes.
        e.getClass();
        BatteryService batteryService = this.activity.batteryService;
        if (batteryService != null) {
            batteryService.setAlarmRinging(false);
        }
        this.activity.finish();
        // Returning true marks the double tap as consumed.
        return true;
    }
}
