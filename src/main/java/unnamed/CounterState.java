/*
 * Holds a started flag and a counter in atomics so threads can update them without locking; a
 * shared default policy is built with the argument 5.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class CounterState {
    public static final CounterPolicy DEFAULT_POLICY = new CounterPolicy(5);

    public final AtomicBoolean started;
    public final AtomicInteger count;

    public CounterState() {
        this.started = new AtomicBoolean(false);
        this.count = new AtomicInteger(0);
    }

    public CounterState(int flags) {
        this();
    }

}
