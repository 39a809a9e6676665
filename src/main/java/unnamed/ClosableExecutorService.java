/*
 * Adds try-with-resources closing to an executor service whose submit methods return Session
 * handles. close does nothing for the common fork-join pool or for an already terminated service.
 * Otherwise it calls shutdown and then waits in one-day slices until termination.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public interface ClosableExecutorService extends ExecutorService, AutoCloseable {
    @Override
    Session<?> submit(Runnable runnable);

    @Override
    <T> Session<T> submit(Runnable runnable, T t);

    @Override
    <T> Session<T> submit(Callable<T> callable);

    @Override
    default void close() {
        if (this == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = isTerminated();
        if (terminated) {
            return;
        }
        shutdown();
        boolean interrupted = false;
        while (!terminated) {
            try {
                terminated = awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // The first interrupt escalates to shutdownNow; later interrupts are ignored, and
                // the loop keeps waiting until termination.
                if (!interrupted) {
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        // restore the interrupt status swallowed while waiting
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
