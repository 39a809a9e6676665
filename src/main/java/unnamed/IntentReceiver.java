/*
 * Callback that receives an Intent. When the details fragment has data, it launches a
 * DetailsBatteryUpdate coroutine with that intent on the shared IO dispatcher, in the fragment's
 * lifecycle scope. Otherwise the intent is dropped, and Unit is returned either way.
 */
package unnamed;

import android.content.Intent;

public final class IntentReceiver implements Action1 {
    public final DetailsFragment owner;

    public IntentReceiver(DetailsFragment detailsFragment) {
        this.owner = detailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intent intent = (Intent) obj;
        DetailsFragment detailsFragment = this.owner;
        if (detailsFragment.hasData) {
            intent.getClass();
            FragmentScope scope = LifecycleScopes.scopeOf(detailsFragment);
            TaskDispatcher dispatcher = DispatcherSet.DEFAULT;
            CoroutineLauncher.launch(scope, IoDispatcher.SHARED, null, new DetailsBatteryUpdate(detailsFragment, intent, null), 2);
        }
        return kotlin.Unit.INSTANCE;
    }
}
