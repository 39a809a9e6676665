/*
 * Provides a SerialExecutor wrapped around its own single-thread executor, so tasks submitted to
 * it run one at a time.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SerialExecutorProvider implements Provider2 {
    @Override
    public final Object get() {
        // Each get call creates a new executor with its own thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        return new SerialExecutor(executor);
    }

    public static final class Holder {
        /**
         * The holder class delays creating the shared instance until INSTANCE is first used.
         */
        public static final SerialExecutorProvider INSTANCE = new SerialExecutorProvider();
    }
}
