/*
 * Runnable that performs one of three completion steps, chosen by mode. It can deliver a result's
 * exception to a failure listener, or run a continuation and chain the task it returns to a result
 * source. Otherwise it appends a runnable to a runner's pending queue and processes that queue.
 */
package unnamed;

import java.util.ArrayList;

public final class DispatchTask3 implements Runnable {

    public final int mode;
    public final Object input;
    public final Object target;

    public DispatchTask3(Object obj, CompletionResult result, int mode) {
        this.mode = mode;
        this.input = result;
        this.target = obj;
    }

    /**
     * Fixes the mode at 2, which the switch handles in its default branch.
     */
    public DispatchTask3(TaskQueueOwner owner, QueuedTaskRunner runner, Runnable runnable) {
        this.mode = 2;
        this.input = runner;
        this.target = runnable;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                FailureListenerHolder holder = (FailureListenerHolder) this.target;
                // The listener is read and called while holding the holder's lock, and the
                // result's exception must be non-null here.
                synchronized (holder.lock) {
                    FailureListener callback = (FailureListener) holder.listener;
                    Exception exception = ((CompletionResult) this.input).getException();
                    Checks.notNull(exception);
                    callback.onFailure(exception);
                    return;
                }
            default:
                QueuedTaskRunner runner = (QueuedTaskRunner) this.input;
                runner.ensureInitialized();
                Runnable runnable = (Runnable) this.target;
                // Must run on the scheduler's thread; pendingTasks is created lazily on first use.
                runner.getScheduler().assertOnThread();
                ArrayList arrayList = runner.pendingTasks;
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    runner.pendingTasks = arrayList;
                }
                arrayList.add(runnable);
                runner.processQueue();
                return;
            case 0:
                ContinuationListener wrapper = (ContinuationListener) this.target;
                TaskResultSource taskCompletionSource = wrapper.resultSource;
                CompletionResult task;
                try {
                    task = (CompletionResult) wrapper.continuation.then((CompletionResult) this.input);
                } catch (ExecutionFailure e) {
                    // An ExecutionFailure is unwrapped so the source receives its underlying
                    // Exception; a cause that is not an Exception falls back to the failure
                    // itself.
                    Throwable cause = e.getCause();
                    if (cause instanceof Exception) {
                        taskCompletionSource.setException((Exception) cause);
                        return;
                    }
                    taskCompletionSource.setException(e);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
                // A null returned task fails through the wrapper. Otherwise the wrapper listens on
                // the returned task for success, failure and cancellation, using the immediate
                // executor.
                if (task == null) {
                    wrapper.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    DirectExecutor listenerExecutor = TaskExecutors.immediate;
                    task.addOnSuccessListener(listenerExecutor, wrapper);
                    task.addOnFailureListener(listenerExecutor, wrapper);
                    task.addOnCanceledListener(listenerExecutor, wrapper);
                }
                return;
        }
    }
}
