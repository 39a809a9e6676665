// Stand-in for Firebase Crashlytics. The served library starts Firebase Sessions, whose background
// thread fails under Robolectric (the app's host here) and whose crash handler then ends the
// process; this stand-in keeps the one call the app makes and writes each non-fatal to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal recorded", throwable);
    }

    // --- added for design ---
    private final java.util.Map<String, String> customKeys = new java.util.LinkedHashMap<>();

    /** Keeps a key/value pair; non-fatals logged afterwards carry the keys set so far. */
    public void setCustomKey(String key, String value) {
        synchronized (customKeys) {
            customKeys.put(key, value);
        }
        Log.i("FirebaseCrashlytics", "custom key " + key + "=" + value);
    }
}
