// Stand-in for the Google Mobile Ads "next-gen" SDK (com.google.android.libraries.ads.mobile.sdk),
// which no reachable registry serves. Only the members the app calls. It never fills an ad.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class MobileAds {
    private static volatile InitializationConfig config;

    private MobileAds() {}

    /** Records the configuration and reports completion on the main looper. */
    public static void initialize(Context context, InitializationConfig initConfig,
                                  OnAdapterInitializationCompleteListener listener) {
        config = initConfig;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdapterInitializationComplete);
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
