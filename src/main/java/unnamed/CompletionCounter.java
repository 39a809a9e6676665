/*
 * Gathers the outcomes of a fixed number of tasks into one TaskCompletion. Each success, failure
 * or cancel callback bumps its counter under the shared lock and then checks whether the total has
 * reached taskCount. At that point the completion is settled: failure takes precedence over
 * cancellation, and cancellation over success.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public final class CompletionCounter<T> implements SuccessListener, FailureListener, Refreshable {
    public final TaskCompletion completionSource;
    public int cancelCount;
    public boolean cancelled;
    public Exception exception;
    public int failureCount;
    public final Object lock = new Object();
    public int successCount;
    public final int taskCount;

    public CompletionCounter(int taskCount, TaskCompletion completionSource) {
        this.taskCount = taskCount;
        this.completionSource = completionSource;
    }

    /**
     * Must run while holding lock, as all three callbacks do, since it reads the counters they
     * change. The equality test means nothing happens until the last expected callback arrives.
     */
    public final void checkCompletion() {
        int total = this.successCount + this.failureCount + this.cancelCount;
        if (total == this.taskCount) {
            Exception e = this.exception;
            TaskCompletion taskSource = this.completionSource;
            // Any failure wins. With 2 of 5 tasks failed, the message reads "2 out of 5 underlying
            // tasks failed" and wraps the exception stored by the most recent onFailure.
            if (e != null) {
                int failed = this.failureCount;
                int tasks = this.taskCount;
                int length = String.valueOf(failed).length();
                int length2 = String.valueOf(tasks).length();
                // The capacity is the two number lengths plus 8 for " out of " and 24 for "
                // underlying tasks failed".
                StringBuilder builder = new StringBuilder(length + 8 + 24 + length2);
                builder.append(failed);
                builder.append(" out of ");
                builder.append(tasks);
                builder.append(" underlying tasks failed");
                String msg = builder.toString();
                Exception underlyingException = this.exception;
                taskSource.setException(new ExecutionException(msg, underlyingException));
                return;
            }
            if (this.cancelled) {
                taskSource.setCanceled();
            } else {
                // Success completes with a null result; the individual task results are not
                // collected.
                taskSource.setResult(null);
            }
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            this.cancelCount++;
            this.cancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (this.lock) {
            this.failureCount++;
            this.exception = exception;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        synchronized (this.lock) {
            this.successCount++;
            checkCompletion();
        }
    }

}
