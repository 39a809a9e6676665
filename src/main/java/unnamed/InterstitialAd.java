/*
 * Adapts a loaded SDK interstitial to FullscreenAd's two hooks: the event callback goes to the SDK
 * ad's setAdEventCallback, and showing calls its show with the given activity.
 */
package unnamed;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

/**
 * A loaded interstitial (the SDK's InterstitialAd), held by InterstitialManager.
 */
public final class InterstitialAd extends FullscreenAd {
    /**
     * The SDK class has the same simple name as this class, so it is written fully qualified.
     */
    public final com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd ad;

    public InterstitialAd(com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd ad) {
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
