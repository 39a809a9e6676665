/*
 * Names each thread with a prefix chosen by the daemon flag plus a per-factory counter that starts
 * at 1; for example, the third thread of a factory built with false is named androidx.work-3.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory3 implements ThreadFactory {

    public final boolean daemon;
    public final AtomicInteger counter;

    public NamedThreadFactory3(boolean daemon) {
        this.daemon = daemon;
        this.counter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable r) {
        StringBuilder prefix = new StringBuilder(daemon ? "WM.task-" : "androidx.work-");
        int threadNum = counter.incrementAndGet();
        String name = prefix.append(threadNum).toString();
        
        return new Thread(r, name);
    }
}
