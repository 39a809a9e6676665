/*
 * Wraps an SDK full-screen ad so the app hears its events through its own AdEventCallback, while
 * subclasses supply the SDK hooks setSdkCallback and showSdkAd. setAdEventCallback stores the app
 * callback and installs one SDK listener that forwards show, dismiss, failed-show and click
 * events. destroy marks the ad and clears the callback, and show then stops before reaching the
 * SDK.
 */
package unnamed;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

/**
 * A loaded full-screen ad of the SDK: the app sets its event callback, shows it once, and drops it.
 */
public abstract class FullscreenAd {
    private AdEventCallback callback;
    private boolean destroyed;

    protected abstract void setSdkCallback(FullScreenContentCallback callback);

    protected abstract void showSdkAd(Activity activity);

    public final void setAdEventCallback(AdEventCallback eventCallback) {
        this.callback = eventCallback;
        // The forwarder reads the field at event time rather than capturing eventCallback, so
        // events arriving after destroy() has nulled it are dropped.
        setSdkCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (callback != null) callback.onAdShown();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (callback != null) callback.onAdDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(String message) {
                if (callback != null) callback.onAdFailedToShow();
            }

            @Override
            public void onAdClicked() {
                if (callback != null) callback.onAdClicked();
            }
        });
    }

    public final void show(Activity activity) {
        if (destroyed) {
            if (callback != null) callback.onAdFailedToShow();
            return;
        }
        showSdkAd(activity);
    }

    public final void destroy() {
        destroyed = true;
        callback = null;
    }
}
