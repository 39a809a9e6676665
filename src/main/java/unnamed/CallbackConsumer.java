package unnamed;

public final class CallbackConsumer implements zm2 {
    public final mg1 callback;
    public final BatteryHistoryFragment viewModel;

    public CallbackConsumer(mg1 callback, BatteryHistoryFragment viewModel) {
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object row) {
        // The callback runs before updateList, so the refresh comes after whatever the callback
        // did.
        callback.invoke(row);
        viewModel.updateList();
    }
}
