package unnamed;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/**
 * The shared interstitial load failed: the loading flag is cleared before the waiting callback,
 * if any, hears the result.
 */
public final class LoadFailedAction implements Action2 {
    public final int kind;
    public final LoadAdError error;

    public LoadFailedAction(int kind, LoadAdError error) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        Log.d("InterstitialAdHelper", "Ad failed to load: " + error.getMessage());
        InterstitialManager.isLoading = false;
        AdLoadCallback callback = InterstitialManager.loadCallback;
        if (callback != null) {
            callback.onInterstitialLoaded(false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
