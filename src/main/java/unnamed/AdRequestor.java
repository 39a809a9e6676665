package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/**
 * A banner slot (the footer banner, the exit sheet's ad): load asks the ads SDK for a banner and
 * shows it here. Empty, and so taking no room, until an ad is loaded.
 */
public final class AdRequestor extends FrameLayout {
    private final Activity activity;

    public AdRequestor(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public final void load(AdRequestData request, AdLoadListener<BannerAd> listener) {
        BannerAd.load(new AdRequest.Builder(request.adUnitId).build(), new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                removeAllViews();
                addView(ad.getView(activity));
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error);
            }
        });
    }
}
