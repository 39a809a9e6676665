/*
 * Runnable that, when run, wraps the stored task and listener in a TaskWrapper (code 1) and hands
 * it to the owner's executor. The task itself therefore runs on that executor, not on the caller's
 * thread.
 */
package unnamed;

public final class ExecutorTask implements Runnable {

    public final Runnable task;

    public final ExecutorListener listener;
    public final TaskOwner executorTaskOwner;

    public ExecutorTask(TaskOwner taskOwner, Runnable runnable, ExecutorListener listener) {
        this.executorTaskOwner = taskOwner;
        this.task = runnable;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.executorTaskOwner.executor.execute(new TaskWrapper(this.task, 1, this.listener));
    }
}
