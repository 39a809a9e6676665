/*
 * Immutable set of exactly one element, whose membership, hash and text all come from that
 * element.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableSetBase {
	public final transient Object element;

	public SingletonImmutableSet(Object obj) {
		this.element = obj;
	}

	@Override
	public final void copyInto(Object[] objArr) {
		// Only slot 0 of the destination is written.
		objArr[0] = this.element;
	}

	@Override
	public final boolean contains(Object obj) {
		// contains calls the element's equals, so a null element would throw here.
		return this.element.equals(obj);
	}

	@Override
	public final int hashCode() {
		// A one-element set's hash is the element's own hash.
		return this.element.hashCode();
	}

	@Override
	public final Iterator iterator() {
		return new SingletonIterator(this.element);
	}

	@Override
	public final int size() {
		return 1;
	}

	@Override
	public final String toString() {
		return LongFieldAppender.join("[", this.element.toString(), "]");
	}
}
