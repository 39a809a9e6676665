// Stand-in for the Google Mobile Ads "next-gen" SDK (not served): initialisation callback.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete();
}
