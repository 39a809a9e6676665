/*
 * Creates the worker threads for a SingleThreadExecutor, giving each a fixed prefix plus the
 * owner's next counter value and recording the newest thread in the owner.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadFactory;

public final class ConsentThreadFactory implements ThreadFactory {
    public final SingleThreadExecutor owner;

    public ConsentThreadFactory(SingleThreadExecutor singleThreadExecutor) {
        this.owner = singleThreadExecutor;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        SingleThreadExecutor singleThreadExecutor = this.owner;
        Thread thread = new Thread(runnable, "Google consent worker #" + singleThreadExecutor.refCount.getAndIncrement());
        // Each new thread replaces the previous reference, and only a weak reference is held.
        singleThreadExecutor.ownerThread = new WeakReference(thread);
        return thread;
    }
}
