/*
 * Read-only iterator over a caller's array, walking it with an index from zero up to its length;
 * the array reference is kept, not copied.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ArrayIterator<T> implements Iterator<T>, KMappedMarker {
    public final T[] items;
    public int index = 0;

    public ArrayIterator(T[] tArr) {
        // Called only so that a null array throws NullPointerException here rather than on first
        // use.
        tArr.getClass();
        this.items = tArr;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.items.length;
    }

    @Override
    public final T next() {
        try {
            T[] tArr = this.items;
            int i = this.index;
            this.index = i + 1;
            return tArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment so index stays at the length after a failed call, and turns the
            // overrun into the NoSuchElementException that Iterator requires.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
