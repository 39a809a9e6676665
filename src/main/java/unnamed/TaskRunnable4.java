/*
 * Runnable whose work is chosen by variant. Variant 0 runs a StatusCallbackRunnable inside a trace
 * section, and variant 1 runs a Runnable on a thread renamed "JavaCronetEngine" at default
 * priority. Variant 2 opens a connection through a ConnectionDispatcher, and any other value
 * executes a DeferredTask.
 */
package unnamed;

import android.os.Trace;

public final class TaskRunnable4 implements Runnable {
    public final int variant;
    public final Object target;

    public TaskRunnable4(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    /**
     * The thread factory is not kept, and this constructor always selects variant 1.
     */
    public TaskRunnable4(EngineThreadFactory threadFactory, Runnable r4) {
        this.variant = 1;
        this.target = r4;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.variant) {
            case 0:
                TraceSection.beginSection("");
                try {
                    ((StatusCallbackRunnable) obj).run();
                } catch (Throwable th) {
                    // The section is ended on the failure path too. An error from endSection is
                    // added as suppressed, so the original throwable is still rethrown.
                    try {
                        Trace.endSection();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                Trace.endSection();
                return;
            case 1:
                Thread.currentThread().setName("JavaCronetEngine");
                // Priority 0 is Process.THREAD_PRIORITY_DEFAULT.
                android.os.Process.setThreadPriority(0);
                ((Runnable) obj).run();
                return;
            case 2:
                ConnectionDispatcher dispatcher = (ConnectionDispatcher) obj;
                // The connection callback is queued before the open task is dispatched.
                dispatcher.pendingCallbacks.add(dispatcher.connectionCallback);
                OpenConnectionCallback openCallback = new OpenConnectionCallback(dispatcher);
                dispatcher.dispatch(new ConnectionTask(dispatcher, 1, openCallback), "fireOpenConnection");
                return;
            default:
                ((DeferredTask) obj).execute();
                return;
        }
    }
}
