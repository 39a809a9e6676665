package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Holds at most one loaded interstitial in static fields shared across the process.
 */
public final class InterstitialManager {
    public static Ad interstitialAd;
    public static boolean isLoading;
    public static long loadedAtMillis;
    public static boolean isSuppressed;
    public static Callback22 adTracker;

    // A loaded ad is only used within one hour of loading.
    public static boolean isAdFresh() {
        // 60 * 60 * 1000 = 3,600,000 ms; a null ad is never fresh.
        return interstitialAd != null && System.currentTimeMillis() - loadedAtMillis < 60 * 60 * 1000;
    }

    public static void preloadAd(WeakReference contextRef) {
        Context context = (Context) contextRef.get();
        if (context == null) return;
        // Loads only when BatteryPrefs is uninitialized, no fresh ad is held and no load is in
        // flight. isLoading is set first so repeat calls are skipped.
        if (!BatteryPrefs.isInitialized() && !(isAdFresh()) && !(isLoading)) {
            isLoading = true;
            AdsSdk.runOnMain(new AdsSdkAction(0, new LoadRequest(3, new c5() {
                        @Override
                        public final void onAdLoaded(Object o) {
                            Ad ad = (Ad) o;
                            ad.getClass();
                            AdsSdk.runOnMain(new CallbackInvoker(2, ad));
                        }

                        @Override
                        public final void onAdFailedToLoad(z32 error) {
                            AdsSdk.runOnMain(new LoadFailedAction(3, error));
                        }
                    }
            )));
        }
    }

    public static void showAd(WeakReference activityRef) {
        // Uses the same BatteryPrefs gate as preloading, so nothing is shown once it is
        // initialized.
        if (BatteryPrefs.isInitialized()) return;
        Activity activity = (Activity) activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        final w12 owner = activity instanceof w12 ? (w12) activity : null;
        // Not resumed yet: retry once the activity reaches the resumed state.
        if (owner != null && owner.a().b().compareTo(o12.b.RESUMED) < 0) {
            owner.a().a(new ForegroundObserver() {
                @Override
                public final void onStarted(w12 owner1) {
                    owner1.a().c(this);
                }

                @Override
                public final void onResumed(w12 owner1) {
                    // Unregistering before the retry means one resume gives one retry, which
                    // rechecks every condition.
                    owner1.a().c(this);
                    showAd(activityRef);
                }
            });
        } else {
            try {
                if (!isAdFresh()) {
                    String state = isLoading ? "loading" : "none";
                    EventLogger.logEvent("interstitial_not_ready", new JsonEntry<>("state", state), null, 252);
                    // Only starts a load when none is already running.
                    if (!isLoading) {
                        preloadAd(new WeakReference<Context>(activity));
                    }
                } else {
                    EventLogger.logEvent("interstitial_ad_shown", null, null, 254);
                    Ad ad = interstitialAd;
                    if (ad != null) {
                        long loadedAt = loadedAtMillis;
                        // Cleared before show so the same ad is never shown twice. The callback
                        // uses the load time captured above.
                        interstitialAd = null;

                        StringListener callback = new StringListener() {
                            @Override
                            public final void onAdShown(AdEvent adEvent) {
                                adEvent.getClass();
                                Handler mainHandler = AdsSdk.mainHandler;
                                AdsSdk.runOnMain(new AdEventAction(adEvent, ad, loadedAt));
                            }

                            @Override
                            public final void onAdDismissed() {
                                AdsSdk.runOnMain(new AdDismissAction(1));
                            }

                            @Override
                            public final void onAdClicked() {
                                AdsSdk.runOnMain(new AdClickAction(1));
                            }
                        };

                        ad.setAdEventCallback(callback);
                        ad.show(activity);
                        return;
                    }
                }

            } catch (Exception e) {
                Exception t = e;
                // Failures while showing are reported here and not rethrown.
                CrashReporter.getInstance().recordException(t);
            }
        }
    }

    /**
     * Runs the action only the first time a given token is passed.
     */
    public static final void invokeOnce(OnceFlag token, Invocation action) {
        if (!token.done) {
            token.done = true;
            action.invoke();
        }
    }
}
