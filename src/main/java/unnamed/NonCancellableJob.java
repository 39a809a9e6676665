/*
 * A job that stays active forever and is never cancelled or completed, shared as the single
 * INSTANCE under the job key. Child attachments and completion handlers are neither stored nor
 * run, and each registration returns the no-op handle. Waiting for completion and building a
 * cancellation error both throw, since neither state can exist. abortWith ignores its cause, and
 * start returns false.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class NonCancellableJob extends ContextElementBase implements ChargeProgress {
    public static final NonCancellableJob INSTANCE = new NonCancellableJob(ChargeProgress.JobKey.INSTANCE);

    public NonCancellableJob(ContextModel.Key key) {
        super(key);
    }

    @Override
    public final ChildHandleRef attachChildJob(ChildJobRef childJob) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final Object awaitCompletion(ResumeCallback<? super UnitResult> continuation) {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final CancellationException buildCancellationError() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final void abortWith(CancellationException cause) {
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final ReleaseHandle registerCompletionHandler(boolean z, boolean z2, CompletionNode node) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final ReleaseHandle registerHandler(SingleArgFunction<? super Throwable, UnitResult> handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final boolean start() {
        return false;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }
}
