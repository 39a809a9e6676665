/*
 * Reads the Android platform's SDK_INT by reflection inside a nested holder class, so the lookup
 * runs once, on first access to SdkIntHolder, and never throws out of class initialization.
 */
package unnamed;

public final class BuildInfo extends SuppressingFailureHandler {

    public static final class SdkIntHolder {
        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            // Any Throwable, such as the class being absent off Android, leaves the value null.
            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    sdkInt = (Integer) obj;
                } else {
                    sdkInt = null;
                }
            } catch (Throwable unused) {
                sdkInt = null;
            }
            // A value of zero or below is also stored as null.
            SDK_INT = (sdkInt == null || sdkInt.intValue() <= 0) ? null : sdkInt;
        }
    }
}
