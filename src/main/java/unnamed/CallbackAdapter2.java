/*
 * Adapts a load callback onto a LoadTracker and a one-argument function. On failure it fails the
 * tracker with the error. On success it completes the tracker first, then passes the loaded
 * WebContent to the function, and returns a LoadResult for the request context. The fields are
 * typed Object so that both constructors can fill them, and the callbacks cast them to the types
 * that the second constructor takes.
 */
package unnamed;

import ads_mobile_sdk.AdRequestContext;
import ads_mobile_sdk.LoadResult;
import ads_mobile_sdk.LoadTracker;

public final class CallbackAdapter2 implements LoadCallback {
    public final Object listener;
    public final Object callbackTarget;
    public final Object context;

    public CallbackAdapter2(CallbackPart first, CallbackPart second, Object obj) {
        this.callbackTarget = first;
        this.listener = second;
        this.context = obj;
    }

    public CallbackAdapter2(AdRequestContext requestContext, LoadTracker loadTracker, SingleArgFunction function) {
        this.callbackTarget = loadTracker;
        this.listener = function;
        this.context = requestContext;
    }

    @Override // unnamed.LoadCallback
    public void onFailure(AdErrorInfo adError) {
        ((LoadTracker) callbackTarget).fail(adError);
    }

    @Override // unnamed.LoadCallback
    public Object onSuccess(Object obj) {
        final WebContent webView = (WebContent) obj;
        final LoadTracker loadTracker = (LoadTracker) callbackTarget;
        loadTracker.complete();
        final SingleArgFunction function = (SingleArgFunction) listener;
        function.invoke(webView);
        return new LoadResult((AdRequestContext) context);
    }
}
