package unnamed;

public final class SuspendCallBuffer {
    public final CoroutineContextSpec continuation;
    public int index;
    public final ThreadContextAccessor<Object>[] deferreds;
    public final Object[] values;

    /**
     * values and deferreds are both given the same length, and index starts at 0.
     */
    public SuspendCallBuffer(int size, CoroutineContextSpec continuation) {
        this.continuation = continuation;
        this.values = new Object[size];
        this.deferreds = new ThreadContextAccessor[size];
    }
}
