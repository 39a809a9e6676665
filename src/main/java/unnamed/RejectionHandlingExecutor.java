/*
 * Executor that forwards each task to a delegate; when the delegate rejects one, the exception
 * goes to the failure handler instead of the caller.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class RejectionHandlingExecutor implements Executor {
    public final Executor delegate;
    public final FailureHandler errorHandler;

    public RejectionHandlingExecutor(FailureHandler failureHandler, Executor executor) {
        this.delegate = executor;
        this.errorHandler = failureHandler;
    }

    @Override
    public final void execute(Runnable runnable) {
        try {
            this.delegate.execute(runnable);
        } catch (RejectedExecutionException e) {
            this.errorHandler.onFailure(e);
        }
    }
}
