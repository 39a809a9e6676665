// Stand-in for the Google Mobile Ads "next-gen" SDK (not served): interstitial ad. Never fills.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;
import com.google.android.libraries.ads.mobile.sdk.common.NoFill;

public interface InterstitialAd {
    static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        NoFill.report(request, callback);
    }

    void setAdEventCallback(FullScreenContentCallback callback);

    void show(Activity activity);
}
