package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build

object DeviceCompat {
    /**
     * Android Go (low-RAM) devices on Q and later cannot grant the overlay permission, so the
     * charging screen is not offered there.
     */
    @JvmStatic
    fun isOverlayRestricted(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        val am = BatteryPrefs.appContext?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return am.isLowRamDevice
    }

    /** Plugged in but not charging: the system holds the charge (battery protection). */
    @JvmStatic
    fun isBatteryProtected(intent: Intent): Boolean =
        intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 &&
            intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_NOT_CHARGING
}
