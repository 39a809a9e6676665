/*
 * Iterates a CompactingList's items and skips null slots, up to the size seen at creation, so
 * items appended later are not visited. Creating an iterator raises the list's iteration depth,
 * and the first time hasNext reaches the end it lowers the depth again. When that brings the depth
 * to zero or below and removals have flagged the list, the null slots are compacted away.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class NullSkippingIterator implements Iterator {
    public final CompactingList list;
    public int index;
    public boolean exhausted;
    public final int size;

    @Override
    public final boolean hasNext() {
        int i = this.index;
        CompactingList list = this.list;
        int size = this.size;
        while (i < size) {
            if (list.items.get(i) != null) {
                break;
            }
            i++;
        }
        this.index = i;
        if (i >= size) {
            // The exhausted flag makes the depth drop only once per iterator, however often
            // hasNext is called after the end.
            if (!exhausted) {
                exhausted = true;
                // The last finished iteration drops the null slots left behind by removals.
                if (--list.iterationDepth <= 0 && list.needsCompaction) {
                    list.needsCompaction = false;
                    ArrayList arrayList = list.items;
                    if (arrayList != null) {
                        // With no live items left, the backing list is dropped entirely instead of
                        // being emptied.
                        if (list.count != 0) {
                            arrayList.removeAll(Collections.singleton(null));
                        } else {
                            list.items = null;
                            return false;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return this.list.items.get(i);
        }
        Errors.noSuchElement();
        return null;
    }

    public NullSkippingIterator(CompactingList list) {
        this.list = list;
        list.iterationDepth++;
        ArrayList arrayList = list.items;
        // A null backing list gives size 0, so hasNext reports the end at once.
        this.size = arrayList == null ? 0 : arrayList.size();
    }
}
