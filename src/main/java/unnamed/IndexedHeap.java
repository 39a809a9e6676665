/*
 * Implements an array-backed binary min-heap whose elements track their own slot through setIndex
 * and their owning heap through setHeap. The element count lives in a volatile int that is read
 * and written through Unsafe at sizeOffset, so every size() call is a volatile read. enqueue
 * appends an element and sifts it up. removeAt swaps the target with the last slot and then
 * restores order in one direction. swap keeps each moved element's index equal to its slot. Slot i
 * has children at 2i+1 and 2i+2 and its parent at (i-1)/2.
 */
package unnamed;

import java.util.Arrays;

public class IndexedHeap<T extends PageIndexListener & Comparable<? super T>> {
    public static final long sizeOffset;
    private volatile int _size$volatile;
    public T[] heap;

    static {
        try {
            // The size field is accessed through Unsafe, so its offset is resolved by name.
            sizeOffset = UnsafeAccess.UNSAFE.objectFieldOffset(IndexedHeap.class.getDeclaredField("_size$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Only DelayedTask instances enter here, and this is cast to DelayedTaskQueue, so the heap has
     * to be that subclass. The array starts with 4 slots and doubles when full: with 4 elements in
     * 4 slots, it is copied into 8.
     */
    public final void enqueue(EventLoopBase.DelayedTask task) {
        task.setHeap((EventLoopBase.DelayedTaskQueue) this);
        PageIndexListener[] heap = this.heap;
        if (heap == null) {
            heap = new PageIndexListener[4];
            this.heap = (T[]) heap;
        } else if (size() >= heap.length) {
            heap = Arrays.copyOf(heap, size() * 2);
            this.heap = (T[]) heap;
        }
        int size = size();
        UnsafeAccess.UNSAFE.putIntVolatile(this, sizeOffset, size + 1);
        heap[size] = task;
        // The index records the task's starting slot, and swaps inside siftUp update it as the
        // task rises.
        task.index = size;
        siftUp(size);
    }

    public final int size() {
        return UnsafeAccess.UNSAFE.getIntVolatile(this, sizeOffset);
    }

    public final T removeAt(int i) {
        T[] heap = this.heap;
        // The size is decremented first, so from here on size() is the index of the last element.
        // When i is that last slot, no reordering is needed.
        int size = size() - 1;
        UnsafeAccess.UNSAFE.putIntVolatile(this, sizeOffset, size);
        if (i < size()) {
            // Moving the last element into slot i leaves the removed element parked at the end.
            swap(i, size());
            int parent = (i - 1) / 2;
            // If i is the root, or the moved element is not smaller than its parent, it can only
            // need to move down. Otherwise it swaps with the parent and keeps rising from there.
            if (i <= 0 || heap[i].compareTo(heap[parent]) >= 0) {
                // Sift the moved element down towards the leaves.
                while (true) {
                    int child = (i * 2) + 1;
                    if (child >= size()) {
                        break;
                    }
                    T[] current = this.heap;
                    int right = child + 1;
                    if (right < size()) {
                        // Picks the smaller of the two children; for i=2, the candidates are slots
                        // 5 and 6.
                        if (current[right].compareTo(current[child]) < 0) {
                            child++;
                        }
                    }
                    if (current[i].compareTo(current[child]) <= 0) {
                        break;
                    }
                    swap(i, child);
                    i = child;
                }
            } else {
                swap(i, parent);
                siftUp(parent);
            }
        }
        // The removed element now sits in the old last slot. It is detached with a null heap and
        // index -1, and that slot is cleared.
        T t = heap[size()];
        t.setHeap(null);
        t.setIndex(-1);
        heap[size()] = null;
        return t;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            T[] heap = this.heap;
            int parent = (i - 1) / 2;
            if (heap[parent].compareTo(heap[i]) <= 0) {
                return;
            }
            swap(i, parent);
            i = parent;
        }
    }

    public final void swap(int i, int j) {
        T[] heap = this.heap;
        T moved = heap[j];
        T other = heap[i];
        heap[i] = moved;
        heap[j] = other;
        moved.setIndex(i);
        other.setIndex(j);
    }

    /**
     * Casting to the generic type E lets a checked Throwable escape without being declared. The
     * return type only lets callers write throw.
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
