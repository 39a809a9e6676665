/*
 * Builds one request from AdsSdk.AD_UNIT_ID and starts an asynchronous load of either an app-open
 * or an interstitial ad. Each SDK callback is forwarded to the shared listener, so the listener's
 * two methods are the only way the result comes back.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/**
 * Starts one ad load once the SDK is ready (queued through Action kind 0). Kind 0 loads an
 * app-open ad, kind 3 an interstitial; the listener gets the app's wrapper of the loaded ad.
 */
public final class AdLoadTask implements Action2 {
    public final int kind;
    public final AdLoadListener<Object> listener;

    public AdLoadTask(int kind, AdLoadListener<Object> listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        // The same ad unit id is used for both ad kinds; build() is called inside each branch to
        // produce the request object that load takes.
        AdRequestSpec request = new AdRequestSpec(AdsSdk.AD_UNIT_ID);
        // Only kind 0 selects the app-open branch. Any other value, not just 3, falls through to
        // the interstitial load.
        if (kind == 0) {
            com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd.load(request.build(),
                    new AdLoadCallback<com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd>() {
                        @Override
                        public void onAdLoaded(com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd ad) {
                            // The SDK ad is wrapped in the app's own AppOpenAd class, which has
                            // the same simple name; the fully qualified names keep the two types
                            // apart.
                            listener.onAdLoaded(new AppOpenAd(ad));
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Load errors are passed on unwrapped as the SDK's LoadAdError.
                            listener.onAdFailedToLoad(adError);
                        }
                    });
        } else {
            com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd.load(request.build(),
                    new AdLoadCallback<com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd>() {
                        @Override
                        public void onAdLoaded(com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd ad) {
                            listener.onAdLoaded(new InterstitialAd(ad));
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            listener.onAdFailedToLoad(adError);
                        }
                    });
        }
        // The load only starts here, so this Unit is returned before either callback fires;
        // Action2 needs an Object result.
        return kotlin.Unit.INSTANCE;
    }
}
