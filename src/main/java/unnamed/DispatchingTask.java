/*
 * Task that, when dispatched, hands itself to its TaskDispatcher's runTask instead of doing work
 * of its own.
 */
package unnamed;

public final class DispatchingTask extends Task {
    public final TaskDispatcher dispatcher;

    public DispatchingTask(TaskDispatcher taskDispatcher) {
        this.dispatcher = taskDispatcher;
    }

    @Override
    public final void dispatch() {
        this.dispatcher.runTask(this);
    }
}
