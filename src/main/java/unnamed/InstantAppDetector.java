/*
 * Answers whether the app runs as an instant app and caches the answer with the application
 * context it was computed for. The method is static synchronized, so the two static fields are
 * read and written together under the class lock.
 */
package unnamed;

import android.content.Context;

public final class InstantAppDetector {
    public static Context appContext;
    public static Boolean cachedResult;

    public static synchronized boolean isInstantApp2(Context context) {
        Boolean bool;
        Context applicationContext = context.getApplicationContext();
        Context cached = appContext;
        // A cache hit requires the very same application context instance; any other context
        // recomputes.
        if (cached != null && (bool = cachedResult) != null && cached == applicationContext) {
            return bool.booleanValue();
        }
        cachedResult = null;
        // From Android O the package manager answers directly. Older releases probe for the
        // instant-apps runtime class through the caller's class loader, and its presence means
        // true.
        if (AndroidVersions.isAtLeastO()) {
            Boolean value = applicationContext.getPackageManager().isInstantApp();
            cachedResult = value;
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                Boolean value = Boolean.TRUE;
                cachedResult = value;
            } catch (ClassNotFoundException cnfe) {
                Boolean value = Boolean.FALSE;
                cachedResult = value;
            }
        }
        // The context is stored next to the fresh result so the pair matches on the next call.
        appContext = applicationContext;
        Boolean result = cachedResult;
        return result;
    }
}
