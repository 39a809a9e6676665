/*
 * Holds a host and, on each refresh call, calls update on that host's manager.
 */
package unnamed;

public final class StateRefresher {
    public final FragmentHostActivity.Host stateHolder;

    public StateRefresher(FragmentHostActivity.Host stateHolder) {
        this.stateHolder = stateHolder;
    }

    public final void refresh() {
        this.stateHolder.manager.update();
    }
}
