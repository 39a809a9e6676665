package unnamed;

import android.util.Log;

/**
 * Events of a shown app-open ad. Once the ad is gone (dismissed or failed to show) the manager
 * drops it, loads the next one and runs onDone, if given.
 */
public final class AppOpenEventCallback implements AdEventCallback {
    public final AppOpenAdManager manager;
    public final Action2 onDone;

    public AppOpenEventCallback(AppOpenAdManager manager, Action2 onDone) {
        this.manager = manager;
        this.onDone = onDone;
    }

    @Override
    public void onAdShown() {
        Log.d("AppOpenManager", "onAdShowedFullScreenContent");
        manager.isShowingAd = true;
    }

    @Override
    public void onAdDismissed() {
        Log.d("AppOpenManager", "onAdDismissedFullScreenContent");
        finish();
    }

    @Override
    public void onAdFailedToShow() {
        Log.d("AppOpenManager", "onAdFailedToShowFullScreenContent");
        finish();
    }

    private void finish() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.showingSplash = false;
        manager.loadAd();
        if (onDone != null) {
            onDone.invoke();
        }
    }
}
