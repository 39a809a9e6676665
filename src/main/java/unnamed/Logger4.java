/*
 * Defines a small logging facade with one lazily created shared instance and a Logcat-backed
 * implementation. getInstance creates a LogcatLogger at DEBUG on first use, under lock, so every
 * later caller gets the same object. createTag builds the prefixed tag that callers pass in. Each
 * LogcatLogger method writes to android.util.Log only when the configured level is at or below the
 * level of that method.
 */
package unnamed;

public abstract class Logger4 {
    public static volatile LogcatLogger instance;
    public static final Object lock = new Object();

    public static Logger4 getInstance() {
        Logger4 result;
        // Creation happens under the lock, so concurrent first calls cannot create two instances.
        synchronized (lock) {
            if (instance == null) {
                instance = new LogcatLogger(android.util.Log.DEBUG);
            }
            result = instance;
        }
        return result;
    }

    public abstract void debug(String tag, String message);

    public abstract void debugWithThrowable(String tag, String message, Throwable throwable);

    public abstract void info(String tag, String message);

    public abstract void error(String tag, String message);

    public abstract void errorWithThrowable(String tag, String message, Throwable throwable);

    public abstract void warning(String tag, String message);

    public static String createTag(String tag) {
        // The tag is cut to 20 characters and given a three-character prefix, so the result is at
        // most 23 characters. Example: a 25-character tag keeps its first 20, giving 23 in total.
        String tagToUse = tag.length() >= 20 ? tag.substring(0, 20) : tag;
        StringBuilder tagBuilder = new StringBuilder(23);
        tagBuilder.append("WM-");
        tagBuilder.append(tagToUse);
        return tagBuilder.toString();
    }

    public static final class LogcatLogger extends Logger4 {
        /**
         * The threshold is an android.util.Log priority. With the default DEBUG, every method's
         * check passes.
         */
        public final int level;

        public LogcatLogger(int level) {
            this.level = level;
        }

        @Override
        public final void debug(String tag, String message) {
            int level = this.level;
            // Log.DEBUG is the lowest priority checked here, so a logger set to WARN drops debug
            // output.
            if (level <= android.util.Log.DEBUG) {
                android.util.Log.d(tag, message);
            }
        }

        @Override
        public final void debugWithThrowable(String tag, String message, Throwable throwable) {
            int level = this.level;
            if (level <= android.util.Log.DEBUG) {
                android.util.Log.d(tag, message, throwable);
            }
        }

        @Override
        public final void info(String tag, String message) {
            int level = this.level;
            // A level of WARN or ERROR suppresses info messages.
            if (level <= android.util.Log.INFO) {
                android.util.Log.i(tag, message);
            }
        }

        @Override
        public final void error(String tag, String message) {
            int level = this.level;
            // ERROR is the highest priority checked, so any level up to ERROR lets errors through.
            if (level <= android.util.Log.ERROR) {
                android.util.Log.e(tag, message);
            }
        }

        @Override
        public final void errorWithThrowable(String tag, String message, Throwable throwable) {
            int level = this.level;
            if (level <= android.util.Log.ERROR) {
                android.util.Log.e(tag, message, throwable);
            }
        }

        @Override
        public final void warning(String tag, String message) {
            int level = this.level;
            // A logger set to ERROR drops warnings.
            if (level <= android.util.Log.WARN) {
                android.util.Log.w(tag, message);
            }
        }
    }
}
