/*
 * Holds a coroutine context, two parallel arrays of the same size (values and deferreds), and an
 * index that starts at 0.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class SuspendCallBuffer {
    public final CoroutineContext continuation;
    public int index;
    public final ThreadContextAccessor<Object>[] deferreds;
    public final Object[] values;

    public SuspendCallBuffer(int size, CoroutineContext continuation) {
        this.continuation = continuation;
        this.values = new Object[size];
        this.deferreds = new ThreadContextAccessor[size];
    }
}
