package unnamed;

import android.content.Intent;

/** Whether the charger in the battery broadcast counts as fast. */
public final class ChargingUtils {
    private ChargingUtils() {}

    /**
     * The charger's maximum current (extra "max_charging_current", µA) above 1500 mA, the same
     * limit the details screen uses for "fast charging".
     */
    public static boolean isFastCharging(Intent batteryIntent) {
        return batteryIntent.getIntExtra("max_charging_current", 0) / 1000 > 1500;
    }
}
