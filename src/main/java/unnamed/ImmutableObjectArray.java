/*
 * Immutable list over the first count slots of a backing array, which it hands to its base class
 * through internalArray with start 0 and end count; EMPTY is a shared zero-length instance.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectArray extends ImmutableListBase {
	public static final ImmutableObjectArray EMPTY = new ImmutableObjectArray(0, new Object[0]);
	public final transient Object[] elements;
	public final transient int count;

	/**
	 * The array is stored as given, not copied, and count may be smaller than its length.
	 */
	public ImmutableObjectArray(int i, Object[] objArr) {
		super(1);
		this.elements = objArr;
		this.count = i;
	}

	@Override
	public final void copyInto(Object[] objArr) {
		Object[] objArr2 = this.elements;
		int i = this.count;
		// The destination must hold at least count slots from index 0.
		System.arraycopy(objArr2, 0, objArr, 0, i);
	}

	@Override
	public final int internalArrayEnd() {
		return this.count;
	}

	@Override
	public final int internalArrayStart() {
		return 0;
	}

	@Override
	public final Object get(int i) {
		// Indexes are checked against count, not the array length, so slots past count are
		// unreachable; a null slot throws.
		IndexChecks.checkElementIndex(i, this.count);
		Object obj = this.elements[i];
		Objects.requireNonNull(obj);
		return obj;
	}

	@Override
	public final Object[] internalArray() {
		return this.elements;
	}

	@Override
	public final int size() {
		return this.count;
	}
}
