/*
 * Queues submitted tasks under one lock and hands them to the wrapped executor. The running task
 * is tracked in active, so execute starts dispatch only when nothing is in flight.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the queued tasks one after another on the wrapped executor.
 */
public final class SerialExecutor3 implements Executor {

    public final ArrayDeque<Runnable> tasks;

    public final Executor executor;

    public final Object lock;

    public Runnable active;


    public SerialExecutor3(Executor executor) {
        executor.getClass();
        this.executor = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            // active becomes null when the queue is empty, which lets the next execute call
            // restart dispatch.
            final Object poll = this.tasks.poll();
            final Runnable active = (Runnable) poll;
            this.active = active;
            if (poll != null) {
                this.executor.execute(active);
            }
            final b24 instance = b24.a;
        }
    }

    @Override
    public final void execute(final Runnable runnable) {
        // Fails with NullPointerException on a null task, before anything is queued.
        runnable.getClass();
        synchronized (this.lock) {
            this.tasks.offer(new DispatchRunnable(runnable, 3, (Object) this));
            if (this.active == null) {
                scheduleNext();
            }
            final b24 instance = b24.a;
        }
    }
}
