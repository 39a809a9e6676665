package unnamed;

import android.content.Intent;
import android.os.BatteryManager;

/** Reads of the battery broadcast's extras that give null where the extra is absent. */
public final class IntentExtras {
    public static Integer intExtraOrNull(Intent intent, String key) {
        return intent.hasExtra(key) ? Integer.valueOf(intent.getIntExtra(key, 0)) : null;
    }

    /** Level as a whole percent of the scale; null without a level or a positive scale. */
    public static Integer levelPercent(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) return null;
        return Math.round(level * 100f / scale);
    }

    /** The platform cycle count extra (API 34); null when the broadcast does not carry it. */
    public static Integer cycleCount(Intent intent) {
        return intExtraOrNull(intent, "android.os.extra.CYCLE_COUNT");
    }
}
