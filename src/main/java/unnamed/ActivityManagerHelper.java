/*
 * Returns at most max historical exit records for the given package; pid 0 matches all of its
 * processes.
 */
package unnamed;

import android.app.ActivityManager;

import java.util.List;

public final class ActivityManagerHelper {
    public static List getProcessExitReasons(ActivityManager am, String packageName, int max) {
        return am.getHistoricalProcessExitReasons(packageName, 0, max);
    }
}
