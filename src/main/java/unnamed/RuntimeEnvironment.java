/*
 * Probes once, at class load, for an Android core library class and for Robolectric. It reports an
 * Android runtime only when the first is present and the second is absent.
 */
package unnamed;

public final class RuntimeEnvironment {
    public static final Class<?> MEMORY_CLASS;
    public static final boolean IS_ROBOLECTRIC;

    static {
        Class robolectricClass = null;
        Class memoryClass = null;
        // Catching Throwable keeps a loading failure from aborting class initialization; the class
        // reference then stays null.
        try {
            memoryClass = Class.forName("libcore.io.Memory");
        } catch (Throwable unused) {
            // class not present on this runtime
        }
        MEMORY_CLASS = memoryClass;
        try {
            robolectricClass = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable unused) {
            // not running under Robolectric
        }
        IS_ROBOLECTRIC = robolectricClass != null;
    }

    public static boolean isAndroidRuntime() {
        return MEMORY_CLASS != null && !IS_ROBOLECTRIC;
    }
}
