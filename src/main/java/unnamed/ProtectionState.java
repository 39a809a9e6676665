package unnamed;

import android.content.Intent;
import android.os.BatteryManager;

/** Whether the phone is holding the charge on purpose (battery protection / charge limit). */
public final class ProtectionState {
    /**
     * Plugged in, reported as not charging, and already at 75% or more: the pattern of a phone
     * that stops charging early to protect its battery.
     */
    public static boolean isBatteryProtected(Intent intent) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (plugged == 0 || status != BatteryManager.BATTERY_STATUS_NOT_CHARGING || level < 0 || scale <= 0) {
            return false;
        }
        return level * 100 / scale >= 75;
    }
}
