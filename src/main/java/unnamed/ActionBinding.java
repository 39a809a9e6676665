/*
 * Adapts an ActionHandler: each event's payload goes to EventDispatcher.dispatch along with the
 * navigator channel, and detaching calls onCleared on the bound view model.
 */
package unnamed;

public final class ActionBinding extends ActionHandler {
    public final CallbackChannel navigator;
    public final ClearableModel viewModel;

    public ActionBinding(CallbackChannel navigator, ClearableModel viewModel) {
        this.navigator = navigator;
        this.viewModel = viewModel;
    }

    @Override
    public final void onEvent(EventData event) {
        EventDispatcher.dispatch(event.payload, null, this.navigator);
    }

    @Override
    public final void onDetach() {
        this.viewModel.onCleared();
    }
}
