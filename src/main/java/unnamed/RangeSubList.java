/*
 * Presents a fixed-length window into another ImmutableList2, starting offset elements in and
 * sharing its backing array; each index is shifted by offset before being passed to the parent.
 */
package unnamed;

public final class RangeSubList extends ImmutableList2 {
    public final ImmutableList2 list;
    public final transient int offset;
    public final transient int size;

    public RangeSubList(ImmutableList2 list, int offset, int length) {
        this.list = list;
        this.offset = offset;
        this.size = length;
    }

    @Override
    public int endIndex() {
        return list.startIndex() + offset + size;
    }

    @Override
    public int startIndex() {
        return list.startIndex() + offset;
    }

    @Override
    public boolean isPartialView() {
        return true;
    }

    @Override
    public Object get(int index) {
        Preconditions.checkIndex(index, size);
        // The index is checked against this view's size first, so with offset 2, get(1) reads
        // parent element 3.
        int i = index + offset;
        return list.get(i);
    }

    @Override
    public Object[] backingArray() {
        return list.backingArray();
    }

    @Override
    public ImmutableList2 subList(int fromIndex, int toIndex) {
        Preconditions.checkRange(fromIndex, toIndex, size);
        int i = offset;
        // Converts the range into parent positions rather than wrapping this view, so subList(1,
        // 3) at offset 2 becomes list.subList(3, 5).
        return list.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public int size() {
        return size;
    }
}
