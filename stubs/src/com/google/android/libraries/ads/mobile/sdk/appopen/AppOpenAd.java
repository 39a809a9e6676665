// Stand-in for the Google Mobile Ads "next-gen" SDK (not served): app-open ad. Never fills.
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;
import com.google.android.libraries.ads.mobile.sdk.common.NoFill;

public interface AppOpenAd {
    static void load(AdRequest request, AdLoadCallback<AppOpenAd> callback) {
        NoFill.report(request, callback);
    }

    void setAdEventCallback(FullScreenContentCallback callback);

    void show(Activity activity);
}
