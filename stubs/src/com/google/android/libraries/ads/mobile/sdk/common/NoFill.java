// Stand-in for the Google Mobile Ads "next-gen" SDK (not served). No ad is ever served here:
// every load answers "no fill" asynchronously on the main looper, as the real SDK does when it
// has no ad for the request.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {}

    public static <AdT> void report(AdRequest request, AdLoadCallback<AdT> callback) {
        LoadAdError error = new LoadAdError(LoadAdError.CODE_NO_FILL,
                "No fill for ad unit " + request.getAdUnitId());
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }
}
