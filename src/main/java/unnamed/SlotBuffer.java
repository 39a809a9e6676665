/*
 * Keeps parallel value and holder arrays of one fixed size, along with a count and a continuation
 * handle.
 */
package unnamed;

public final class SlotBuffer {
    public int count;
    public final ContinuationHandle callback;
    public final Object[] values;
    public final SlotHolder<Object>[] observers;

    public SlotBuffer(int size, ContinuationHandle callback) {
        this.callback = callback;
        this.values = new Object[size];
        this.observers = new SlotHolder[size];
    }
}
