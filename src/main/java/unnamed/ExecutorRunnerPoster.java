/*
 * Hands each CompletionResult to the executor by wrapping it, together with this poster and the
 * value 1, in a SelectorRunnable. post returns without waiting, and when the task runs depends on
 * the executor. The dispatcher and clock are fixed at construction.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorRunnerPoster implements QueueTask {
    public final Executor executor;

    public final EventDispatcher dispatcher;

    public final Clock clock;

    public ExecutorRunnerPoster(Executor executor, EventDispatcher dispatcher, Clock clock) {
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.clock = clock;
    }

    @Override
    public final void post(final CompletionResult transportContext) {
        SelectorRunnable task = new SelectorRunnable(this, 1, transportContext);
        this.executor.execute(task);
    }
}
