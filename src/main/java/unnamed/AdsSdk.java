package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

import java.util.ArrayDeque;

/**
 * The app's entry to the ads SDK. MyApplication sets context and appId and calls start() for
 * unpaid users; ad work queued before the SDK is ready (Action kind 0) runs once it is.
 */
public final class AdsSdk {
    /** Placeholder ad unit every request in the app names. */
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static Context context;
    public static String appId;
    public static boolean initialized;
    public static boolean starting;
    public static final ArrayDeque<Action2> pendingActions = new ArrayDeque<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdsSdk() {}

    public static void start() {
        if (initialized || starting || context == null) return;
        starting = true;
        MobileAds.initialize(context, new InitializationConfig.Builder(appId).build(), () -> {
            initialized = true;
            starting = false;
            // Queued actions run in the order they were queued.
            while (!pendingActions.isEmpty()) {
                pendingActions.pollFirst().invoke();
            }
        });
    }

    public static void runOnMain(Action2 action) {
        mainHandler.post(action::invoke);
    }
}
