package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FutureExecutor {
    /**
     * Runs {@code factory} on {@code executor} and returns a future for its result.
     *
     * @param executor executor to run the task on.
     * @param factory  supplier that produces the result value.
     * @return the future; it fails if the task could not be submitted.
     */
    public static final FutureAdapter.SafeFuture submitTask(ExecutorService executor, ValueSupplier factory) {
        FutureAdapter.Completer completer = new FutureAdapter.Completer<>();
        FutureAdapter.SafeFuture future = new FutureAdapter.SafeFuture<>(completer);
        completer.future = future;
        completer.tag = ExecutorTask.class;

        try {
            AtomicBoolean cancelled = new AtomicBoolean(false);
            completer.addCancellationListener(new IndexedRunnable(6, cancelled), DirectExecutor.INSTANCE);
            executor.execute(new TaskRunner(cancelled, completer, factory));
            completer.tag = Unit.INSTANCE;
        } catch (Exception e) {
            future.setException(e);
        }

        return future;
    }

}
