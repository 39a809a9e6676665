/*
 * An executor that appends each task to a shared queue and submits the same drainTask to the
 * delegate, both while holding the queue's monitor. Enqueueing and submitting therefore happen as
 * one step with respect to other callers.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SerialExecutor2 implements Executor {
    public boolean scheduled;
    public final DelegatingExecutor2 delegate;
    /**
     * A single drain task is created per executor and reused for every submission; it is given
     * this executor so it can reach its state.
     */
    public final TaskRunnable drainTask = new TaskRunnable(2, this);
    public final ArrayDeque queue = new ArrayDeque();

    public SerialExecutor2(DelegatingExecutor2 delegatingExecutor2) {
        this.delegate = delegatingExecutor2;
    }

    @Override
    public final void execute(Runnable runnable) {
        ArrayDeque arrayDeque = this.queue;
        synchronized (arrayDeque) {
            this.queue.addLast(runnable);
            try {
                this.delegate.execute(this.drainTask);
            } catch (RejectedExecutionException exception) {
                // A refused task is dropped from the queue and the rejection is passed back to
                // the caller.
                this.queue.removeLast();
                throw exception;
            }
        }
    }
}
