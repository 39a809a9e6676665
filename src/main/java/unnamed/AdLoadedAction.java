/*
 * Runs when an app-open ad finishes loading. It stores the ad and its load time on the shared
 * AppOpenAdManager and clears the manager's loading flag. If a splash timer is attached, it also
 * reports success to that timer.
 */
package unnamed;

import android.util.Log;

import java.util.Date;

public final class AdLoadedAction implements Action2 {
    public final AppOpenAdManager manager;
    public final AppOpenAd ad;

    public AdLoadedAction(AppOpenAdManager appOpenAdManager, AppOpenAd appOpenAd) {
        this.manager = appOpenAdManager;
        this.ad = appOpenAd;
    }

    @Override // unnamed.Action2
    public final Object invoke() {
        Log.d("AppOpenManager", "fetchAd: ad loaded successfully");
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.appOpenAd = this.ad;
        // The load time is kept as epoch milliseconds beside the ad.
        appOpenAdManager.loadTimeMillis = new Date().getTime();
        AppOpenAdManager appOpenAdManager2 = this.manager;
        appOpenAdManager2.isLoading = false;
        SplashTimer splashTimer = appOpenAdManager2.splashTimer;
        // The splash timer is optional; with none attached, the result is simply not reported.
        if (splashTimer != null) {
            splashTimer.onAppOpenResult(true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
