/*
 * Passes a context to the app-open ad's consumer, substituting an Activity whenever one is
 * available. initialize uses the given context if it is an Activity. Otherwise it uses the
 * provider's current activity, and failing that the original context. It then hands the result to
 * adHolder.g while holding the adHolder lock.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class AppOpenAdContextHandler implements ContextInitializer {
    public final ads_mobile_sdk.lb3 adHolder;
    public final ads_mobile_sdk.zl activityProvider;

    public AppOpenAdContextHandler(ads_mobile_sdk.lb3 adHolder, ads_mobile_sdk.zl activityProvider) {
        this.adHolder = adHolder;
        this.activityProvider = activityProvider;
    }

    @Override
    public final void initialize(Context context) {
        Activity activity;
        ads_mobile_sdk.lb3 adHolder = this.adHolder;
        ads_mobile_sdk.zl activityProvider = this.activityProvider;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        // Prefer an activity context, falling back to the provider's current activity.
        if (activity != null) {
            context = activity;
        } else {
            // Context is replaced only when the provider returns a non-null activity; otherwise
            // the caller's non-Activity context is kept.
            Activity currentActivity = activityProvider.d.f();
            if (currentActivity != null) {
                context = currentActivity;
            }
        }
        // The consumer is read and used under the adHolder lock, so the null check and the call
        // act as one step for any other code that locks adHolder.
        synchronized (adHolder) {
            ContextConsumer contextConsumer = adHolder.g;
            if (contextConsumer == null) {
                AssertHelper.throwUninitialized("appOpenAd");
                // Reached only if throwUninitialized returns; throw null then raises a
                // NullPointerException, so applyContext is never called on a missing consumer.
                throw null;
            }
            contextConsumer.applyContext(context);
        }
    }
}
