/*
 * Picks, at class initialization, a stack trace provider from a fixed list of Flogger class names
 * and exposes it through STACK_GETTER.
 */
package unnamed;

public final class StackGetterLoader {
    public static final String[] STACK_GETTER_CLASS_NAMES = new String[]{
            "com.google.common.flogger.util.StackWalkerStackGetter",
            "com.google.common.flogger.util.JavaLangAccessStackGetter"
    };

    public static final StackTraceProvider STACK_GETTER;

    // uses the first stack getter that can be loaded, else the fallback
    static {
        StackTraceProvider instance = null;
        for (String className : STACK_GETTER_CLASS_NAMES) {
            Class<? extends StackTraceProvider> cls = null;
            try {
                // Any Throwable here is swallowed, so a missing class, a class not implementing
                // StackTraceProvider (asSubclass throws ClassCastException), or a failing
                // constructor moves on to the next name.
                cls = Class.forName(className).asSubclass(StackTraceProvider.class);
                instance = cls.getDeclaredConstructor().newInstance();
            } catch (Throwable ignore) {
            }

            if (instance != null) {
                break;
            }
        }

        STACK_GETTER = instance != null ? instance : new FallbackStackTraceProvider();
    }
}
