package unnamed;

import com.prilanix.batterymeter.R;

/** Status text for a plugged battery that is not charging. */
public final class BatteryStatusUtils {
    private BatteryStatusUtils() {}

    /** Plugged but not charging: a fast charger still shows as fast charging, else "not charging". */
    public static int getChargingTypeRes(int status, boolean fastCharging) {
        return fastCharging ? R.string.fast_charging : R.string.widget_not_charging;
    }
}
