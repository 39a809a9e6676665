/*
 * Shows a full-screen ad using the best context available. An Activity is preferred: first the
 * given context, then one from the callback's source. Otherwise the context passed in is used. The
 * ad's stored delegate is shown with that context, and the ad's kind selects which ad and source
 * types the fields are cast to.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ShowAdAction implements ContextInitializer {
    public final int kind;
    public final ads_mobile_sdk.ye1 ad;
    public final AdCallback callback;

    public ShowAdAction(ads_mobile_sdk.ye1 ad, AdCallback callback, int i) {
        this.kind = i;
        this.ad = ad;
        this.callback = callback;
    }

    @Override // unnamed.ContextInitializer
    public void initialize(Context context) {
        Activity activity = null;
        // Kind 0 is the locked path, and every other kind takes the unlocked default branch.
        switch (this.kind) {
            case 0:
                ads_mobile_sdk.lb3 interstitialAd = (ads_mobile_sdk.lb3) this.ad;
                ads_mobile_sdk.qr1 activitySource = (ads_mobile_sdk.qr1) this.callback;
                // getClass fails fast on a null context before any lookup happens.
                context.getClass();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                // If the given context is not an Activity, the source's activity is tried. If both
                // are missing, the original context is kept.
                if (activity == null) {
                    activity = activitySource.d.f();
                }
                if (activity != null) {
                    context = activity;
                }
                // The delegate is read and shown while holding the ad's monitor, so this cannot
                // interleave with other code that locks the same ad.
                synchronized (interstitialAd) {
                    InterstitialDelegate interstitialDelegate = interstitialAd.e;
                    // A delegate that is not yet set throws an uninitialized-property exception
                    // rather than showing nothing.
                    if (interstitialDelegate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
                        throw null;
                    }
                    interstitialDelegate.show(context);
                    Unit unit = Unit.INSTANCE;
                }
                return;
            default:
                ads_mobile_sdk.fy1 fullScreenAd = (ads_mobile_sdk.fy1) this.ad;
                ads_mobile_sdk.wq1 fullScreenSource = (ads_mobile_sdk.wq1) this.callback;
                context.getClass();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                if (activity == null) {
                    activity = fullScreenSource.d.f();
                }
                if (activity != null) {
                    context = activity;
                }
                // Unlike kind 0, this branch reads the delegate without taking a lock.
                InterstitialDelegate interstitialDelegate2 = fullScreenAd.d;
                if (interstitialDelegate2 != null) {
                    interstitialDelegate2.show(context);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
                    throw null;
                }
        }
    }
}
