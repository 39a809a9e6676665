/*
 * On the ON_CREATE event only, fetches the activity's OnBackInvokedDispatcher through the API 33
 * helper and stores it on the BackPressDispatcher. It then re-applies the dispatcher's current
 * hasEnabledCallbacks state, so callbacks enabled before creation take effect; all other lifecycle
 * events are ignored.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatchObserver implements LifecycleEventObserver {

    public final BackPressDispatcher target;
    public final HostActivity activity;

    public BackDispatchObserver(BackPressDispatcher interceptor, HostActivity activity) {
        this.target = interceptor;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            final OnBackInvokedDispatcher dispatcher = HostActivity.Api33Helper.INSTANCE.getOnBackInvokedDispatcher(activity);
            this.target.backInvokedDispatcher = dispatcher;
            this.target.updateBackInvokedCallbackState(this.target.hasEnabledCallbacks);
        }
    }
}
