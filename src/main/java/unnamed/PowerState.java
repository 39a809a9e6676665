package unnamed;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.Calendar;

/** Rules the charging screen applies to the time of day and to a battery broadcast. */
public final class PowerState {
    /**
     * True inside the quiet window of the charging-screen schedule, from the start minute (default
     * 22:00) to the end minute (default 06:00), crossing midnight when start is after end. Equal
     * start and end give no window.
     */
    public static boolean isQuietTime() {
        Calendar now = Calendar.getInstance();
        return isQuietTime(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE),
                BatteryPrefs.getScheduleStartMinutes(), BatteryPrefs.getScheduleEndMinutes());
    }

    public static boolean isQuietTime(int minuteOfDay, int startMinutes, int endMinutes) {
        int start = ((startMinutes % 1440) + 1440) % 1440;
        int end = ((endMinutes % 1440) + 1440) % 1440;
        if (start == end) return false;
        if (start < end) return minuteOfDay >= start && minuteOfDay < end;
        return minuteOfDay >= start || minuteOfDay < end;
    }

    /**
     * Battery protection: plugged in but held below full (the system reports not charging), as a
     * charge limit does.
     */
    public static boolean isBatteryProtectionActive(Intent intent) {
        boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        boolean full = scale > 0 && level >= 0 && level * 100 / scale >= 100;
        return plugged && status == BatteryManager.BATTERY_STATUS_NOT_CHARGING && !full;
    }
}
