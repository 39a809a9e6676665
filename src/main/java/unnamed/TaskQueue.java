package unnamed;

import java.util.ArrayDeque;

/**
 * Task queue that is drained by one caller at a time.
 */
public final class TaskQueue {
    public final java.lang.Object lock = new java.lang.Object();
    public ArrayDeque queue;
    public boolean draining;

    /** Adds a task to the queue. */
    public final void enqueue(QueueTask task) {
        synchronized (lock) {
            ArrayDeque q = queue;
            if (q == null) {
                q = new ArrayDeque<>();
                queue = q;
            }
            q.add(task);
        }
    }

    /** Runs queued tasks until the queue is empty; does nothing without a queue or while another drain runs. */
    public final void drain(DrainArgs args) {
        // Checking and setting draining under the lock lets only one caller drain. A second caller
        // returns at once, and its tasks run in the active drain.
        synchronized (lock) {
            if (queue == null || draining) return;
            draining = true;
        }
        while (true) {
            QueueTask task;
            synchronized (lock) {
                Object o = queue.poll();
                task = (QueueTask) o;
                // Clearing the flag in the same locked block as the empty check means a task added
                // afterwards waits for the next drain call.
                if (task == null) {
                    draining = false;
                    return;
                }
            }
            // Tasks run outside the lock, so a task can enqueue more work; that work is picked up
            // in the same drain.
            task.run(args);
        }
    }
}
