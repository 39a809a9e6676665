/*
 * Hands a ready CompletionResult to the delegate listener on the given executor, wrapping it in a
 * ListenerRunnable with the constant 3.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher2 implements QueueTask {
    public final Executor executor;
    public final TaskListener delegate;
    public final Object lock = new Object();

    public ExecutorDispatcher2(Executor executor, TaskListener delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override // unnamed.QueueTask
    public final void dispatch(CompletionResult state) {
        // Only ready results are handed off; nothing is queued or retried for the others.
        if (state.isReady()) {
            // takes the lock briefly before handing off to the executor
            synchronized (this.lock) {
            }
            this.executor.execute(new ListenerRunnable(this, state, 3));
        }
    }
}
