/*
 * A growable list of primitive doubles, kept in a backing array plus a live size, with boxing done
 * only at the List boundary. isMutable goes to the base class, and every mutator calls
 * ensureMutable first. Structural changes bump modCount, but set does not. Single adds grow
 * through scaleAndClamp, while addAll from another DoubleArrayList2 copies its array in one step
 * and sizes the backing array exactly. Equality and hashing compare bit patterns, but indexOf and
 * contains compare with ==.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class DoubleArrayList2 extends MutableListBase implements RandomAccess {
  /**
   * Shared zero-length array used for new lists and zero-capacity copies. The first add replaces
   * it instead of writing into it.
   */
  public static final double[] EMPTY = new double[0];

  // primitive array for storing elements
  public double[] elements;
  // the size of this list
  public int size;

  static {
    // Builds an immutable empty instance at class load and discards it.
    new DoubleArrayList2(EMPTY, 0, false);
  }

  public DoubleArrayList2() {
    this(EMPTY, 0, true);
  }

  /**
   * Takes the array as given, without copying. size must not exceed elements.length.
   */
  public DoubleArrayList2(double[] elements, int size, boolean isMutable) {
    super(isMutable);
    this.elements = elements;
    this.size = size;
  }

  @Override
  public final void removeRange(int fromIndex, int toIndex) {
    ensureMutable();

    // Reversed bounds go to ArgChecks.rejectArgument, and nothing is moved.
    if (toIndex < fromIndex) {
      ArgChecks.rejectArgument("toIndex < fromIndex");
      return;
    }

    // Shifts the tail left over the removed span. For example, with size 5 and range [1, 3),
    // elements 3 and 4 move to slots 1 and 2, and size becomes 3.
    System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
    size -= (toIndex - fromIndex);
    modCount++;
  }

  @Override
  public boolean add(Object value) {
    // Unboxes the value, so a null element throws NullPointerException and a non-Double throws
    // ClassCastException.
    addDouble((Double) value);
    return true;
  }

  public void addDouble(double value) {
    ensureMutable();
    // Grows only when the array is full. The new capacity comes from scaleAndClamp, and the
    // existing elements are copied across.
    if (size == elements.length) {
      int newSize = RsaPssPublicKeyManager.scaleAndClamp(elements.length, 3, 2, 1, 10);
      double[] newArray = new double[newSize];
      System.arraycopy(elements, 0, newArray, 0, size);
      elements = newArray;
    }

    elements[size++] = value;
  }

  @Override
  public void add(int index, Object element) {
    double value = (Double) element;
    ensureMutable();
    // index may equal size, which appends at the end.
    if (index < 0 || index > size) {
      StringBuilder message = MessageBuilder.start("Index:", index, ", Size:");
      IndexErrors.throwIndexOutOfBounds(size, message);
      return;
    }
    double[] newArray;
    // With spare room, the tail shifts in place. Otherwise it is copied into the new array already
    // one slot to the right, so each element moves only once.
    if (size < elements.length) {
      // Shift everything over to make room
      System.arraycopy(elements, index, elements, index + 1, size - index);
    } else {
      // Grow the backing array
      newArray = new double[RsaPssPublicKeyManager.scaleAndClamp(elements.length, 3, 2, 1, 10)];

      // Copy the first part directly
      System.arraycopy(elements, 0, newArray, 0, index);

      // Copy the rest shifted over by one to make room
      System.arraycopy(elements, index, newArray, index + 1, size - index);
      elements = newArray;
    }

    elements[index] = value;
    size++;
    modCount++;
  }

  @Override
  public boolean addAll(Collection collection) {
    ensureMutable();
    Charset charset = ByteUtils.UTF8;
    // Throws NullPointerException for a null collection before any branching.
    collection.getClass();
    // Other collection types are added element by element through the base class.
    if (!(collection instanceof DoubleArrayList2)) {
      return super.addAll(collection);
    } else {
      DoubleArrayList2 other = (DoubleArrayList2)collection;
      int otherSize = other.size;
      // Adding an empty list reports no change.
      if (otherSize == 0) {
        return false;
      } else {
        int oldSize = this.size;
        // Rejects a combined size past Integer.MAX_VALUE before the int sum can overflow.
        if (Integer.MAX_VALUE - oldSize < otherSize) {
          throw new OutOfMemoryError();
        } else {
          int newSize = oldSize + otherSize;
          double[] array = this.elements;
          // Grows to exactly the combined size, leaving no spare capacity.
          if (newSize > array.length) {
            array = Arrays.copyOf(array, newSize);
            this.elements = array;
          }

          double[] otherElements = other.elements;
          System.arraycopy(otherElements, 0, array, oldSize, otherSize);
          this.size = newSize;
          ++this.modCount;
          return true;
        }
      }
    }
  }

  @Override
  public final boolean contains(Object o) {
    return this.indexOf(o) != -1;
  }

  public void checkIndex(int index) {
    if (index < 0 || index >= size) {
      StringBuilder message = MessageBuilder.start("Index:", index, ", Size:");
      IndexErrors.throwIndexOutOfBounds(size, message);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DoubleArrayList2)) {
      return super.equals(o);
    }
    DoubleArrayList2 other = (DoubleArrayList2) o;
    if (size != other.size) {
      return false;
    }

    final double[] arr = other.elements;
    for (int i = 0; i < size; i++) {
      // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0. hashCode uses the same
      // bits, so equal lists hash alike.
      if (Double.doubleToLongBits(elements[i]) != Double.doubleToLongBits(arr[i])) {
        return false;
      }
    }

    return true;
  }

  @Override
  public Object get(int index) {
    checkIndex(index);
    return elements[index];
  }

  @Override
  public int hashCode() {
    int result = 1;
    for (int i = 0; i < size; i++) {
      result = (31 * result) + ByteUtils.hashLong(Double.doubleToLongBits(elements[i]));
    }
    return result;
  }

  @Override
  public int indexOf(Object o) {
    if (!(o instanceof Double)) {
      return -1;
    } else {
      double value = (Double)o;
      int count = this.size;

      for(int i = 0; i < count; ++i) {
        // Uses ==, so NaN is never found and 0.0 matches -0.0, unlike equals.
        if (this.elements[i] == value) {
          return i;
        }
      }

      return -1;
    }
  }

  @Override
  public ByteUtils.ProtoList mutableCopyWithCapacity(int minCapacity) {
    // A minCapacity below size goes to AssertUtils.throwAssertion. Otherwise the copy keeps size,
    // pads with zeros up to minCapacity and is always mutable.
    if (minCapacity < size) {
      AssertUtils.throwAssertion();
      return null;
    }

    double[] newElements = minCapacity == 0 ? EMPTY : Arrays.copyOf(elements, minCapacity);
    return new DoubleArrayList2(newElements, size, true);
  }

  @Override
  public Object remove(int index) {
    this.ensureMutable();
    this.checkIndex(index);
    double[] array = this.elements;
    double removed = array[index];
    int count = this.size;
    // Removing the last element needs no shift; only size shrinks.
    if (index < count - 1) {
      System.arraycopy(array, index + 1, array, index, count - index - 1);
    }

    --this.size;
    ++this.modCount;
    return removed;
  }

  @Override
  public Object set(int index, Object element) {
    double value = (Double)element;
    this.ensureMutable();
    this.checkIndex(index);
    double[] array = this.elements;
    // Replaces the value in place and returns the old one. modCount is untouched because the
    // structure does not change.
    double previous = this.elements[index];
    array[index] = value;
    return previous;
  }

  @Override
  public int size() {
    return size;
  }
}
