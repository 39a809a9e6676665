// Stand-in for the Google Mobile Ads "next-gen" SDK (not served): events of a shown full-screen ad.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface FullScreenContentCallback {
    default void onAdShowedFullScreenContent() {}

    default void onAdDismissedFullScreenContent() {}

    default void onAdFailedToShowFullScreenContent(String message) {}

    default void onAdClicked() {}
}
