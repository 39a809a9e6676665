/*
 * Executor backed by a single worker thread that ends after 30 idle seconds. A task submitted from
 * the recorded owner thread runs at once on that thread, and any other task joins the worker's
 * FIFO queue.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SingleThreadExecutor implements Executor {
    public final AtomicInteger refCount = new AtomicInteger(1);
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ConsentThreadFactory(this));
    public WeakReference<Thread> ownerThread = new WeakReference<>(null);

    public SingleThreadExecutor() {
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public final void execute(Runnable runnable) {
        // When the weak reference is empty or cleared, get() returns null, so every task is
        // queued.
        if (Thread.currentThread() == this.ownerThread.get()) {
            runnable.run();
        } else {
            this.executor.execute(runnable);
        }
    }
}
