/*
 * Holds a static main-looper Handler and a SingleThreadExecutor, both created when the class
 * loads, plus a guard that compares Looper.myLooper() with the main looper by identity.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final SingleThreadExecutor dispatcher = new SingleThreadExecutor();

    /**
     * Throws IllegalStateException when called off the main looper's thread.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        throw new IllegalStateException("Method must be call on main thread.");
    }
}
