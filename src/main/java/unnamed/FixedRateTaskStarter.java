/*
 * Holds the arguments of one fixed-rate schedule and starts it on the executor wrapped by a
 * SchedulingExecutor when a repeating task asks for it.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FixedRateTaskStarter implements RepeatingTask.Starter {
    public final SchedulingExecutor service;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;

    @Override
    public final ScheduledFuture start(RepeatingTaskCompleter completer) {
        ScheduledExecutorService executor = this.service.delegate;

        // The task is wrapped with the completer in a ForwardingRunnable, so each run goes through
        // that wrapper instead of calling the task directly; the returned future is the handle for
        // cancelling the whole schedule.
        ForwardingRunnable observer = new ForwardingRunnable(this.service, this.task, completer);
        return executor.scheduleAtFixedRate(observer, this.initialDelay, this.period, this.unit);
    }

    public FixedRateTaskStarter(SchedulingExecutor service, Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        this.service = service;
        this.task = runnable;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = timeUnit;
    }
}
