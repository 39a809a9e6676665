/*
 * When run, passes the stored listener to the dispatch host of the stored handle; the host is read
 * at run time, not at construction.
 */
package unnamed;

public final class DeferredCallRunnable implements Runnable {

    public final DispatchHost.Handle batteryTask;
    public final CallListener listener;

    public DeferredCallRunnable(DispatchHost.Handle batteryTask, CallListener listener) {
        this.batteryTask = batteryTask;
        this.listener = listener;
    }

    @Override
    public final void run() {
        DispatchHost host = batteryTask.host;

        String tag = Flags.TAG;

        host.dispatch(listener);
    }
}
