/*
 * Bundles four unrelated Runnable actions and picks one by the action code given at construction.
 * Action 0 drains a TaskQueueRunner, running tasks until awaitTask returns null and timing each
 * one when fine logging is on. Action 1 promotes a dispatcher's pending connection to active and
 * dispatches an open-connection notice. Action 2 signals a guarded delegate under its lock, and
 * any other code posts a deferred task for a service's callback host onto its worker thread.
 * Checked exceptions escape unchanged through rethrow.
 */
package unnamed;

import java.util.logging.Level;

public final class SwitchingRunnable implements Runnable {
    public final int action;
    public final Object target;

    public SwitchingRunnable(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        try {
            switch (this.action) {
                case 0: {
                    TaskQueueRunner runner = (TaskQueueRunner) this.target;
                    while (true) {
                        QueuedTask task;
                        synchronized (runner) {
                            // awaitTask runs under the runner's monitor, but the task itself runs
                            // after the lock is released.
                            task = runner.awaitTask();
                        }
                        if (task == null) {
                            return;
                        }
                        TaskQueue queue = task.queue;
                        queue.getClass();
                        boolean loggable = TaskQueueRunner.logger.isLoggable(Level.FINE);
                        long startNanos;
                        if (loggable) {
                            startNanos = System.nanoTime();
                            TaskLog.log(task, queue, "starting");
                        } else {
                            // -1 means no timing was taken; it is read only when loggable is true.
                            startNanos = -1L;
                        }
                        try {
                            try {
                                runner.runTask(task);
                            } catch (Throwable e) {
                                // Keep the runner going on another thread before the failure propagates.
                                runner.backend.execute(this);
                                throw e;
                            }
                            UnitValue done = UnitValue.INSTANCE;
                        } catch (Throwable e) {
                            if (loggable) {
                                // The failure is logged with the elapsed time, then the same
                                // Throwable is rethrown, which ends this loop on this thread.
                                TaskLog.log(task, queue, Checks.concat(TaskLog.formatDuration(System.nanoTime() - startNanos), "failed a run in "));
                            }
                            throw e;
                        }
                        if (loggable) {
                            TaskLog.log(task, queue, Checks.concat(TaskLog.formatDuration(System.nanoTime() - startNanos), "finished run in "));
                        }
                    }
                }
                case 1: {
                    ConnectionDispatcher dispatcher = (ConnectionDispatcher) this.target;
                    // The pending connection is moved to active and cleared before the snapshot is
                    // taken from the dispatcher.
                    dispatcher.active = dispatcher.pending;
                    dispatcher.pending = null;
                    ConnectionSnapshot snapshot = new ConnectionSnapshot(dispatcher);
                    dispatcher.dispatch(new DispatchTask(dispatcher, 1, snapshot), "fireOpenConnection");
                    return;
                }
                case 2: {
                    GuardedHolder holder = (GuardedHolder) this.target;
                    synchronized (holder.lock) {
                        holder.delegate.signal();
                    }
                    return;
                }
                default: {
                    CallbackHost callbackHost = ((ServiceHandle) this.target).owner.callbacks;
                    WorkerThread worker = ((ServiceRoot) callbackHost.root).worker;
                    ServiceRoot.ensureReady(worker);
                    worker.post(new DeferredTask(3, callbackHost));
                    return;
                }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
