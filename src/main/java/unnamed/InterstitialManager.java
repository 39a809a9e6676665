/*
 * Keeps a single interstitial ad in static fields shared by all callers, with its load time and
 * whether a load is running. preloadAd posts a load to the main thread unless the app is unlocked,
 * a fresh ad is cached or a load is running. showAd waits until the activity is resumed, then
 * either shows and clears the cached ad or logs that none is ready and starts a preload.
 * loadAndWait parks a fallback in loadCallback while a load is running.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import java.lang.ref.WeakReference;

public final class InterstitialManager {
    public static InterstitialAd loadedAd;
    public static boolean isLoading;
    public static long loadedAtMillis;
    public static boolean isSuppressed;
    public static AdLoadCallback loadCallback;

    // A loaded ad is only used within one hour of loading.
    public static boolean isAdFresh() {
        // One hour is 3,600,000 ms, so an ad loaded at 10:00:00.000 is fresh until 10:59:59.999
        // and stale from 11:00:00.000; a missing ad is never fresh.
        return loadedAd != null && System.currentTimeMillis() - loadedAtMillis < 60 * 60 * 1000;
    }

    public static void preloadAd(WeakReference contextRef) {
        Context context = (Context) contextRef.get();
        if (context == null) return;
        // A second call while isLoading is true starts nothing, and neither does a call while a
        // fresh ad is cached.
        if (!BatteryPrefs.isUnlocked() && !(isAdFresh()) && !(isLoading)) {
            // Set before the load is posted so calls arriving before it finishes hit the guard
            // above.
            isLoading = true;
            AdsSdk.runOnMain(new Action(0, new AdLoadTask(3, new AdLoadListener<Object>() {
                        @Override
                        public final void onAdLoaded(Object o) {
                            InterstitialAd ad = (InterstitialAd) o;
                            ad.getClass();
                            AdsSdk.runOnMain(new CallbackInvoker(2, ad));
                        }

                        @Override
                        public final void onAdFailedToLoad(LoadAdError error) {
                            AdsSdk.runOnMain(new LoadFailedAction(3, error));
                        }
                    }
            )));
        }
    }

    public static void showAd(WeakReference activityRef) {
        if (BatteryPrefs.isUnlocked()) return;
        Activity activity = (Activity) activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        // Activities that are not a LifecycleOwner skip the wait and go straight to showing.
        final LifecycleOwner owner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        // Not resumed yet: retry once the activity reaches the resumed state.
        if (owner != null && owner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
            // Removing itself on destroy keeps an activity that never resumes from holding the
            // observer; on resume it removes itself before retrying, so each registration retries
            // once and the retry rechecks every condition.
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public final void onDestroy(LifecycleOwner owner1) {
                    owner1.getLifecycle().removeObserver(this);
                }

                @Override
                public final void onResume(LifecycleOwner owner1) {
                    owner1.getLifecycle().removeObserver(this);
                    showAd(activityRef);
                }
            });
        } else {
            try {
                if (!isAdFresh()) {
                    String state = isLoading ? "loading" : "none";
                    LogUtils.logEvent("interstitial_not_ready", new kotlin.Pair<>("state", state), null, 252);
                    // preloadAd checks isLoading too; this check only spares the call.
                    if (!isLoading) {
                        preloadAd(new WeakReference<Context>(activity));
                    }
                } else {
                    LogUtils.logEvent("interstitial_ad_shown", null, null, 254);
                    InterstitialAd ad = loadedAd;
                    if (ad != null) {
                        long loadedAt = loadedAtMillis;
                        // Cleared before show so the same ad cannot be shown twice; isAdFresh
                        // returns false until another ad is cached.
                        loadedAd = null;

                        AdEventCallback callback = new AdEventCallback() {
                            @Override
                            public final void onAdShown() {
                                // App-open ads stay back while the interstitial is on screen.
                                isSuppressed = true;
                            }

                            @Override
                            public final void onAdDismissed() {
                                AdsSdk.runOnMain(new AdDismissAction(1));
                            }
                        };

                        ad.setAdEventCallback(callback);
                        ad.show(activity);
                        return;
                    }
                }

            } catch (Exception e) {
                // Failures while showing are recorded to Crashlytics and swallowed, so the caller
                // carries on without an ad.
                Exception t = e;
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }

    /**
     * The splash could not show an interstitial: with a load in flight it waits for that load to
     * settle, then runs the fallback; otherwise the fallback runs now.
     */
    public static void loadAndWait(InterstitialCallback callback, Action2 fallback) {
        if (isLoading) {
            // The lambda clears loadCallback before running the fallback so it fires once, and a
            // second call during the same load replaces the first fallback.
            loadCallback = loaded -> {
                loadCallback = null;
                fallback.invoke();
            };
        } else {
            fallback.invoke();
        }
    }
}
