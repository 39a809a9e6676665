/*
 * Keeps one app-open ad, loads it through the ads SDK, and shows it when the app comes back to the
 * foreground. The activity lifecycle callbacks keep a weak reference to the last started or
 * resumed activity, and onStart uses it as the host for the ad. A loaded ad stays usable for four
 * hours after loadTimeMillis; when none is usable, onStart starts a load instead of showing. Load
 * results are posted to the main thread and handed to AdLoadedAction or AppOpenLoadCallback along
 * with this manager.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.prilanix.batterymeter.ui.activities.MainActivity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;

public final class AppOpenAdManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    public AppOpenAd appOpenAd;
    public boolean isLoading;
    public boolean isShowingAd;
    public long loadTimeMillis;
    public WeakReference<Activity> currentActivity;
    public SplashTimer splashTimer;
    public boolean showingSplash;
    public boolean isAppInBackground;

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, which fits in an int.
     */
    private static final int AD_VALID_PERIOD_MS = 4 * 60 * 60 * 1000;  // 4시간

    private static final String TAG = "AppOpenManager";

    /**
     * Returns early while a valid ad is held or a load is in flight. isLoading is set before the
     * load is dispatched, so a second call made before a result arrives does not start a duplicate
     * load.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            Log.d(TAG, "fetchAd: ad already available, skipping");
            return;
        }
        if (isLoading) {
            Log.d(TAG, "fetchAd: already loading, skipping");
            return;
        }
        isLoading = true;
        Log.d(TAG, "fetchAd: starting to load app open ad");

        // Both outcomes are posted to the main thread through AdsSdk.runOnMain, each with a
        // reference to this manager.
        AdLoadListener<Object> adLoadCallback = new AdLoadListener<Object>() {
            @Override
            public void onAdLoaded(Object ad) {
                AppOpenAd appOpenAd = (AppOpenAd) ad;
                Handler handler = AdsSdk.mainHandler;
                AdsSdk.runOnMain(new AdLoadedAction(AppOpenAdManager.this, appOpenAd));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Handler handler = AdsSdk.mainHandler;
                AdsSdk.runOnMain(new AppOpenLoadCallback(adError, AppOpenAdManager.this));
            }
        };

        AdLoadTask loadTask = new AdLoadTask(0, adLoadCallback);
        AdsSdk.runOnMain(new Action(0, loadTask));
    }

    /**
     * 광고가 로드된 후 AD_VALID_PERIOD_MS 이내인지 확인합니다.
     * @return 광고가 유효한 경우 true
     */
    public boolean isAdAvailable() {
        // A loadTimeMillis of 0 or less means nothing was loaded. For example, an ad loaded 3 h
        // ago gives 10,800,000 < 14,400,000, so it is valid; at exactly 4 h the values are equal
        // and the result is false.
        return appOpenAd != null
                && loadTimeMillis > 0
                && (new Date().getTime() - loadTimeMillis) < AD_VALID_PERIOD_MS;
    }

    // 라이프사이클 옵저버 콜백
    @Override
    public void onStart(LifecycleOwner owner) {
        if (BatteryPrefs.isUnlocked()) return;
        if (isAppInBackground) return;
        if (!BatteryPrefs.getFlagGewOnboarding()) return;

        Reference<Activity> currentActivity = this.currentActivity;
        Activity activity = currentActivity != null ? currentActivity.get() : null;
        if (!(activity instanceof MainActivity)) return;

        // Any blocking condition falls back to loadAd. If an unexpired ad is still held, loadAd
        // returns at once, so a block caused only by isShowingAd or suppression starts no new
        // load.
        if (isShowingAd || !isAdAvailable() || InterstitialManager.isSuppressed) {
            Log.d(TAG, "showAdIfAvailable: no ad available, fetching");
            loadAd();
            return;
        }

        Log.d(TAG, "showAdIfAvailable: showing ad");

        AppOpenAd appOpenAd = this.appOpenAd;
        if (appOpenAd != null) {
            // The event callback is attached before show so that the ad's events reach this
            // manager.
            appOpenAd.setAdEventCallback(new AppOpenEventCallback(this, null));
        }

        // The weak reference is read again and the activity is checked, so the ad is never shown
        // over a finishing or destroyed activity.
        Reference<Activity> activityRef = this.currentActivity;
        activity = activityRef != null ? (Activity)activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.d(TAG, "showAdIfAvailable: no resumed activity, cannot show ad");
            return;
        }

        AppOpenAd appOpenAd2 = this.appOpenAd;
        if (appOpenAd2 != null) {
            appOpenAd2.show(activity);
        }
    }

    // ActivityLifecycleCallbacks 구현체
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // The most recently started or resumed activity becomes the host for the ad.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState( Activity activity,  Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        Reference<Activity> currentActivity = this.currentActivity;
        Activity storedActivity = currentActivity != null ? currentActivity.get() : null;
        // The reference is cleared only when the destroyed activity is the stored one, so
        // destroying an older activity does not drop a newer host.
        if (storedActivity == activity) {
            this.currentActivity = null;
        }
    }
}
