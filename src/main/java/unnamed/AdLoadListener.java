/*
 * Ad-load callback whose two methods default to no-ops, so implementers override only what they
 * need.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public interface AdLoadListener<AdT> {
    default void onAdLoaded(AdT ad) {}
    default void onAdFailedToLoad(LoadAdError error) {}
}
