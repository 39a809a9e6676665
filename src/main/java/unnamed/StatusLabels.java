package unnamed;

import com.prilanix.batterymeter.R;

/** Labels for a plugged-in battery that is neither charging nor full. */
public final class StatusLabels {
    /** Battery protection when the phone holds the charge on purpose, else plain "not charging". */
    public static int pluggedStatusRes(int batteryStatus, boolean protectionActive) {
        return protectionActive ? R.string.status_battery_protection : R.string.status_not_charging;
    }
}
