/*
 * Fixed 256-slot store: push appends an item and silently drops it once full.
 */
package unnamed;

public final class ObjectPool<T> {
    public final Object[] items = new Object[256];
    public int size;

    public final void push(Object item) {
        int size = this.size;
        Object[] objArr = this.items;
        if (size < objArr.length) {
            objArr[size] = item;
            this.size = size + 1;
        }
    }
}
