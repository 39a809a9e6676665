/*
 * Completion handler that resumes a waiting continuation with its job's state, read when
 * onCancelled runs: an error state resumes as a failure carrying its cause, and any other state
 * resumes with the unboxed value.
 */
package unnamed;

public final class ContinuationResumer<T> extends CompletionNode {
    public final JobCore.AwaitContinuation continuation;


    public ContinuationResumer(JobCore.AwaitContinuation continuation) {
        this.continuation = continuation;
    }


    @Override
    public boolean isCancellable() {
        return false;
    }


    @Override
    public void onCancelled(Throwable cause) {
        Object state = getJob().getStateValue();

        if (state instanceof CompletedWithError) {
            continuation.resumeWith(ResultUtils.failure(((CompletedWithError) state).cause));
        } else {
            continuation.resumeWith(JobStates.unbox(state));
        }
    }
}
