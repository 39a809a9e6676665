/*
 * Walks the window of an ObjectList's backing array from getStart() up to getEnd(), using an index
 * relative to the start.
 */
package unnamed;

import java.util.Iterator;

public final class ObjectListIterator implements Iterator {
	public final ObjectList list;
	public int current;

	public ObjectListIterator(ObjectList list) {
		this.list = list;
		current = 0;
	}

	@Override
	public final boolean hasNext() {
		ObjectList list = this.list;
		// The bounds are read from the list on every call, so changes to its start or end take
		// effect mid-iteration.
		return current < list.getEnd() - list.getStart();
	}

	@Override
	public final Object next() {
		int index = current;
		ObjectList list = this.list;
		if (index < list.getEnd() - list.getStart()) {
			// Example: with start 2 and end 5, successive calls return data[2], data[3] and
			// data[4].
			Object element = list.array.data[list.getStart() + index];
			current = index + 1;
			return element;
		}
		// Past the end, control goes to ThrowHelper instead of reading outside the window.
		ThrowHelper.throwNoSuchElement();
		return null;
	}

	@Override
	public final void remove() {
		// Removal is not supported, and the list is never changed through this iterator.
		throw new UnsupportedOperationException();
	}
}
