/*
 * Loads and shows one fullscreen ad for the main activity. loadAd starts a load only when no load
 * is running and no ad is held or waiting. SDK callbacks are posted back through AdsSdk.runOnMain.
 * onStart, called as a lifecycle observer, shows an ad parked in pendingAd and starts a load
 * requested while showPending was set. destroy cancels the posted tasks, detaches the observer and
 * releases both held ads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.prilanix.batterymeter.ui.activities.MainActivity;

public final class InterstitialAdManager implements ForegroundObserver {

    public final MainActivity activity;
    /**
     * Bound to the main looper, so the timeout and retry tasks run on the UI thread.
     */
    public final Handler handler;
    public final DelegatingRunnable loadTimeoutTask;
    public final RetryRunnable retryTask;
    public FullscreenAd interstitialAd;
    public FullscreenAd pendingAd;
    public boolean destroyed;
    public boolean loadInProgress;
    public boolean showPending;

    public InterstitialAdManager(MainActivity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        this.loadTimeoutTask = new DelegatingRunnable(this);
        this.retryTask = new RetryRunnable(this);
    }

    /**
     * Sets destroyed first so any later load or show call returns early. It then removes both
     * scheduled tasks and the lifecycle observer before releasing the ads.
     */
    public final void destroy() {
        destroyed = true;
        handler.removeCallbacks(loadTimeoutTask);
        handler.removeCallbacks(retryTask);
        activity.lifecycleRegistry.removeObserver(this);
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = null;
        if (pendingAd != null) pendingAd.destroy();
        pendingAd = null;
    }

    public final void loadAd() {
        // Guard against overlapping loads: an ad that is showing, an ad waiting for onStart, or a
        // load in flight each blocks a new request.
        if (destroyed || loadInProgress || interstitialAd != null || pendingAd != null) return;
        loadInProgress = true;

        final InterstitialAdManager self = InterstitialAdManager.this;
        // Both outcomes are forwarded to the main thread instead of being handled on whatever
        // thread the SDK uses.
        AdLoadListener loadCallback = new AdLoadListener() {
            @Override
            public final void onAdFailedToLoad(AdLoadFailure error) {
                AdsSdk.runOnMain(new LoadFailedAction(self, error));
            }

            @Override
            public final void onAdLoaded(Object loaded) {
                FullscreenAd ad = (FullscreenAd) loaded;
                AdsSdk.runOnMain(new LoadSuccessAction(self, ad));
            }
        };

        AdsSdk.runOnMain(new SdkCall(0, new AdLoadAction(self, loadCallback)));
    }

    /**
     * If the manager or activity is already gone, the ad is destroyed at once rather than shown,
     * so it is never left unreleased.
     */
    public final void showAd(FullscreenAd ad) {
        if (destroyed || activity.isFinishing() || activity.isDestroyed()) {
            ad.destroy();
            return;
        }
        interstitialAd = ad;
        final FullscreenAd target = ad;
        final InterstitialAdManager self = InterstitialAdManager.this;

        // Failure to show and dismissal post the same action with the same arguments, so both end
        // the showing in one code path.
        ad.setAdEventCallback(new AdEventCallback() {
            @Override
            public final void onAdFailedToShow() {
                AdsSdk.runOnMain(new DispatchingCallable(self, 1, target));
            }

            @Override
            public final void onAdDismissed() {
                AdsSdk.runOnMain(new DispatchingCallable(self, 1, target));
            }
        });

        IndexedTarget t = new IndexedTarget(1, ScreenCorner.DEFAULT);
        ad.show(activity, t);
    }

    /**
     * The parked ad is cleared before showAd runs, so a reentrant onStart cannot show it twice.
     */
    @Override
    public final void onStart(LifecycleSource owner) {
        if (pendingAd != null) {
            FullscreenAd pending = pendingAd;
            pendingAd = null;
            showAd(pending);
        }
        if (showPending) {
            showPending = false;
            loadAd();
        }
    }
}
