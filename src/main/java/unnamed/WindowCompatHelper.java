/*
 * Thin platform wrappers: one sets system-bar behavior 2 (BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE),
 * the other reads the SDK extension version for API level 31.
 */
package unnamed;

import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

public final class WindowCompatHelper {

    public static void applyBarBehavior(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsBehavior(2);
    }

    public static int getExtensionVersion() {
        return SdkExtensions.getExtensionVersion(31);
    }
}
