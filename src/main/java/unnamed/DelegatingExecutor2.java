/*
 * Executor that wraps each submitted task in a new PriorityRunnable carrying the fixed priority,
 * logging flag and limit, then hands the wrapper to the delegate executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DelegatingExecutor2 implements Executor {

    public final Executor delegate;

    public final int priority;

    public final boolean logging;
    public final int limit;

    public DelegatingExecutor2(Executor executor, int priority, boolean logging, int limit) {
        this.delegate = executor;
        this.priority = priority;
        this.logging = logging;
        this.limit = limit;
    }

    @Override
    public final void execute(Runnable runnable) {
        boolean logging = this.logging;
        int limit = this.limit;
        int priority = this.priority;
        // The delegate only ever receives the wrapper, never the raw runnable.
        PriorityRunnable runnable2 = new PriorityRunnable(priority, logging, limit, runnable);
        this.delegate.execute(runnable2);
    }
}
