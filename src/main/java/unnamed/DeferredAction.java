/*
 * Runnable that switches on kind. Kind 0 sets L to true on a BatteryChargingAnimationActivity
 * target, and any other kind starts the n member of a bt2 target.
 */
package unnamed;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((BatteryChargingAnimationActivity) target).L = true;
                break;

            // Every kind other than 0 comes here, so target must then be a bt2 or the cast throws
            // ClassCastException.
            default:
                ((bt2) target).n.start();
        }
    }
}
