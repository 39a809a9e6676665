/*
 * Keeps slots in an AtomicReferenceArray published through a volatile field, so a reader sees
 * either the old array or its grown replacement.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/** An array that allows random access of elements without synchronization and grows on demand. */
public final class AtomicSlotArray<T> {
  private volatile AtomicReferenceArray<T> array;

  public AtomicSlotArray(int i) {
    this.array = new AtomicReferenceArray<>(i);
  }

  public final int size() {
    return this.array.length();
  }

  public final T get(int i) {
    AtomicReferenceArray<T> atomicReferenceArray = this.array;
    // Indexes at or beyond the current length read as null rather than throwing.
    if (i < atomicReferenceArray.length()) {
      return atomicReferenceArray.get(i);
    }
    return null;
  }

  public final void put(int i, SlotOwner.Slot slot) {
    AtomicReferenceArray<T> atomicReferenceArray = this.array;
    int length = atomicReferenceArray.length();
    T t = (T) slot;
    if (i < length) {
      atomicReferenceArray.set(i, t);
      return;
    }
    // Growth takes the larger of i + 1 and twice the length: with length 4, put(5) gives 8 slots
    // and put(9) gives 10; a zero length grows to exactly i + 1.
    AtomicReferenceArray<T> atomicReferenceArray2 = new AtomicReferenceArray<>(Math.max(i + 1, length * 2));
    for (int i2 = 0; i2 < length; i2++) {
      atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
    }
    atomicReferenceArray2.set(i, t);
    this.array = atomicReferenceArray2;
  }
}
