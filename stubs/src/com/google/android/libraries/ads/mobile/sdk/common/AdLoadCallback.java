// Stand-in for the Google Mobile Ads "next-gen" SDK (not served): load result callback.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<AdT> {
    default void onAdLoaded(AdT ad) {}

    default void onAdFailedToLoad(LoadAdError adError) {}
}
