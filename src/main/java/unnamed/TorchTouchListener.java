/*
 * Turns a finger lift on the torch icon into one torch toggle, reaching the TorchController
 * through the activity's lazy holder.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

/** A tap on the torch icon switches the torch. */
public final class TorchTouchListener implements View.OnTouchListener {
    public final BatteryChargingAnimationActivity activity;

    public TorchTouchListener(BatteryChargingAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_UP flips the torch once per tap. Returning true consumes the whole
        // gesture, so performClick is called by hand to keep the view's click handling.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            activity.getTorchLazy().getValue().toggle();
            v.performClick();
        }
        return true;
    }
}
