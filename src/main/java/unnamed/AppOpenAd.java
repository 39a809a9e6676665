/*
 * Wraps one SDK app-open ad so FullscreenAd can drive it: the two overrides pass the callback and
 * the show call straight to the wrapped ad.
 */
package unnamed;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

/**
 * A loaded app-open ad (the SDK's AppOpenAd), held by AppOpenAdManager.
 */
public final class AppOpenAd extends FullscreenAd {
    /**
     * The SDK type shares this class's simple name, hence the full package.
     */
    public final com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd ad;

    public AppOpenAd(com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd ad) {
        this.ad = ad;
    }

    @Override
    protected void setSdkCallback(FullScreenContentCallback callback) {
        ad.setAdEventCallback(callback);
    }

    @Override
    protected void showSdkAd(Activity activity) {
        ad.show(activity);
    }
}
