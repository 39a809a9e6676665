/*
 * Scheduled executor whose schedule methods return ScheduledTask wrappers and whose close() shuts
 * it down and blocks until it terminates. close() returns at once for the common ForkJoin pool or
 * for an executor that has already terminated. Otherwise it calls shutdown() and waits, escalating
 * to shutdownNow() on the first interrupt.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public interface ScheduledCloseableExecutor extends ScheduledExecutorService, ClosableExecutorService, AutoCloseable {

    @Override
    ScheduledExecutors.Wrapper.ScheduledTask schedule(Runnable command, long delay, TimeUnit unit);

    @Override
    ScheduledExecutors.Wrapper.ScheduledTask schedule(Callable callable, long delay, TimeUnit unit);

    @Override
    ScheduledExecutors.Wrapper.ScheduledTask scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

    @Override
    ScheduledExecutors.Wrapper.ScheduledTask scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit);

    @Override
    default void close() {
        // The common pool is never shut down.
        if (this == ForkJoinPool.commonPool()) {
            return;
        }
        // shutdown() before awaiting termination
        if (!isTerminated()) {
            shutdown();
        } else {
            return;
        }
        boolean terminated = false;
        boolean interrupted = false;
        while (!terminated) {
            try {
                // Waits in one-day slices. The loop has no other exit, so close() returns only
                // after the executor reports termination.
                terminated = awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    // Only the first interrupt triggers shutdownNow(); later interrupts just
                    // continue the wait.
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // The interrupt absorbed while waiting is restored so callers can still observe it.
            Thread.currentThread().interrupt();
        }
    }
}
