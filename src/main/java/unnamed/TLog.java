/*
 * Logging helpers that add the TRuntime. prefix to each tag and log only when that tag is loggable
 * at the given level.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

public final class TLog {
    public static void d(String tag, String messageFormat, Object arg) {
        tag = tagFor(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // Formatting happens only after the loggable check, so skipped messages never call
            // String.format.
            Log.d(tag, String.format(messageFormat, arg));
        }
    }

    public static void e(String tag, String message, Exception t) {
        tag = tagFor(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, t);
        }
    }

    public static String tagFor(String className) {
        // Android API levels < 26 have a 23 character max tag length.
        if (Build.VERSION.SDK_INT < 26) {
            String tag = "TRuntime.".concat(className);
            // For example, ExampleScheduler gives TRuntime.ExampleScheduler, which is 25
            // characters, so it is cut to its first 23.
            return tag.length() > 23 ? tag.substring(0, 23) : tag;
        } else {
            return "TRuntime.".concat(className);
        }
    }
}
