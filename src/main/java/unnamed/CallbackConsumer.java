/*
 * Observer that, on each change, passes the new value to the callback first and then asks the
 * history fragment to refresh its list, so the refresh runs after the callback's effects.
 */
package unnamed;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class CallbackConsumer implements Observer<Object> {
    public final Function1 callback;
    public final BatteryHistoryFragment viewModel;

    public CallbackConsumer(Function1 callback, BatteryHistoryFragment viewModel) {
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object row) {
        callback.invoke(row);
        viewModel.updateList();
    }
}
