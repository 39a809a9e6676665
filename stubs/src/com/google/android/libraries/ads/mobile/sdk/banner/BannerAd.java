// Stand-in for the Google Mobile Ads "next-gen" SDK (not served): banner ad. Never fills.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.NoFill;

public interface BannerAd {
    static void load(AdRequest request, AdLoadCallback<BannerAd> callback) {
        NoFill.report(request, callback);
    }

    View getView(Activity activity);
}
