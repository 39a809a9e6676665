/*
 * Runnable that, when run, wraps the task and its callback in a CallbackRunnable of kind 0 and
 * passes it to the owner's executor rather than running it on the current thread.
 */
package unnamed;

public final class ForwardingRunnable implements Runnable {
    public final ExecutorHolder owner;
    public final Runnable task;
    public final TaskCallback callback;

    public ForwardingRunnable(ExecutorHolder owner, Runnable runnable, TaskCallback callback) {
        this.owner = owner;
        this.task = runnable;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.owner.executor.execute(new CallbackRunnable(this.task, 0, this.callback));
    }
}
