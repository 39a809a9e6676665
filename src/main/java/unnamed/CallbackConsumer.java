package unnamed;

public final class CallbackConsumer implements androidx.lifecycle.Observer<Object> {
    public final kotlin.jvm.functions.Function1<Object, ?> callback;
    public final BatteryHistoryFragment viewModel;

    public CallbackConsumer(kotlin.jvm.functions.Function1<Object, ?> callback, BatteryHistoryFragment viewModel) {
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object row) {
        // The callback runs before updateList, so the refresh comes after whatever the callback
        // did.
        callback.invoke(row);
        viewModel.updateList();
    }
}
