/*
 * Links two throwables. On a known SDK below 19 it defers to the parent as2. Otherwise it attaches
 * exception to cause with addSuppressed. SdkVersion reads Build.VERSION.SDK_INT by reflection
 * once, and sdkInt stays null if the lookup throws or the value is not a positive Integer.
 */
package unnamed;

public class SuppressingFailureHandler extends as2 {
    @Override
    public final void a(Throwable cause, Throwable exception) {
        // These calls throw NullPointerException at once if either argument is null.
        cause.getClass();
        exception.getClass();

        Integer sdkInt = SdkVersion.sdkInt;
        // A null sdkInt, for example when the Build class cannot be found, takes the addSuppressed
        // branch.
        if (sdkInt != null && sdkInt.intValue() < 19) {
            super.a(cause, exception);
        }
        else {
            cause.addSuppressed(exception);
        }
    }

    public static final class SdkVersion {
        public static final Integer sdkInt;

        static {
            Integer result = null;
            Integer value = null;
            try {
                Object version = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (version instanceof Integer) {
                    value = (Integer) version;
                }
            }
            catch (Throwable unused) {
            }
            // Only positive versions count as known.
            if (value != null && value.intValue() > 0) {
                result = value;
            }
            sdkInt = result;
        }
    }
}
