/*
 * Abstract logging front end backed by one lazily created Android logger. The first getInstance
 * call builds an AndroidLogger at level 3 under LOCK, and later calls return the same object.
 * AndroidLogger forwards a message to android.util.Log only when its configured level is at or
 * below the message's priority, using Log's values: debug 3, info 4, warn 5, error 6. truncateTag
 * caps tags at 20 characters.
 */
package unnamed;

import android.util.Log;

public abstract class Logger2 {
    /**
     * Public and volatile, yet getInstance still takes LOCK on every call.
     */
    public static volatile AndroidLogger instance;
    public static final Object LOCK = new Object();

    public static String truncateTag(String tag) {
        int length = tag.length();
        StringBuilder builder= new StringBuilder(23);
        builder.append("");
        // Tags of 20 or more characters keep only their first 20, so a 25-character tag loses its
        // last 5.
        if(length >= 20) {
            builder.append(tag.substring(0,20));
        } else {
            builder.append(tag);
        }
        return builder.toString();
    }

    public abstract void error(String tag, String message);
    public abstract void error(String tag, String message, Throwable th);
    public abstract void warn(String tag, String message);
    public abstract void info(String tag, String message);
    public abstract void debug(String tag, String message);
    public abstract void debug(String tag, String message, Throwable th);


    public static final Logger2 getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                // Level 3 lets debug and every higher priority through.
                instance = new AndroidLogger(3);
            }

            return instance;
        }
    }


    public static final class AndroidLogger extends Logger2 {
        public final int maxLogLevel;

        public AndroidLogger(final int maxLogLevel) {
            this.maxLogLevel = maxLogLevel;
        }

        @Override
        public void error(final String tag, final String message) {
            // A message passes when maxLogLevel is at most its priority, so a logger at 5 prints
            // warn and error but drops info and debug.
            if (this.maxLogLevel <= 6) {
                Log.e(tag, message);
            }
        }

        @Override
        public void error(final String tag, final String message, final Throwable th) {
            if (this.maxLogLevel <= 6) {
                Log.e(tag, message, th);
            }
        }

        @Override
        public void warn(final String tag, final String message) {
            if (this.maxLogLevel <= 5) {
                Log.w(tag, message);
            }
        }

        @Override
        public void info(final String tag, final String message) {
            if (this.maxLogLevel <= 4) {
                Log.i(tag, message);
            }
        }

        @Override
        public void debug(final String tag, final String message) {
            if (this.maxLogLevel <= 3) {
                Log.d(tag, message);
            }
        }

        @Override
        public void debug(final String tag, final String message, final Throwable th) {
            if (this.maxLogLevel <= 3) {
                Log.d(tag, message, th);
            }
        }
    }
}
