/*
 * Keeps a growable list of primitive doubles in a backing array plus a live-element count, boxing
 * to Double only at the List methods. Mutating methods call the inherited ensureMutable before
 * touching the array, indexed reads and writes check bounds through ensureIndexInRange, and slots
 * past size are ignored. Growth either replaces the array with a larger copy or, in addAll from
 * another DoubleArrayList, copies to exactly the needed length.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class DoubleArrayList extends AbstractProtoList implements RandomAccess, DoubleList {
    /**
     * Shared zero-length backing array; any write first finds it full and replaces it, so it is
     * never written.
     */
    public static final double[] EMPTY_ARRAY = new double[0];
    public double[] array;
    public int size;

    static {
        new DoubleArrayList(EMPTY_ARRAY, 0, false);
    }

    /**
     * Starts mutable and empty; the first add allocates the real array.
     */
    public DoubleArrayList() {
        this(EMPTY_ARRAY, 0, true);
    }

    @Override
    public final void add(int i, Object obj) {
        // Unboxing happens before the mutability and bounds checks, so null or a non-Double fails
        // first.
        double doubleValue = ((Double) obj).doubleValue();
        ensureMutable();
        // i may equal size, which appends.
        if (i < 0 || i > this.size) {
            ArgChecks.fail(IndexMessages.format(this.size, i, (byte) 13, "Index:", ", Size:"));
            return;
        }
        int next = i + 1;
        double[] current = this.array;
        int length = current.length;
        if (this.size < length) {
            // Room left: shift the tail right one slot in place to free index i.
            System.arraycopy(current, i, current, next, this.size - i);
        } else {
            // Full: copy the prefix and the tail shifted by one into a larger array, leaving slot
            // i open.
            double[] grown = new double[c3.b(length, 3, 2, 1, 10)];
            System.arraycopy(this.array, 0, grown, 0, i);
            System.arraycopy(this.array, i, grown, next, this.size - i);
            this.array = grown;
        }
        this.array[i] = doubleValue;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        // Throws NullPointerException for a null collection.
        collection.getClass();
        if (!(collection instanceof DoubleArrayList)) {
            return super.addAll(collection);
        }
        DoubleArrayList doubleArrayList = (DoubleArrayList) collection;
        int otherSize = doubleArrayList.size;
        if (otherSize == 0) {
            return false;
        }
        int currentSize = this.size;
        // Checks that the combined size fits in an int; otherwise OutOfMemoryError, for example
        // with size Integer.MAX_VALUE - 5 plus 10 more.
        if (Integer.MAX_VALUE - currentSize >= otherSize) {
            int newSize = currentSize + otherSize;
            double[] current = this.array;
            if (newSize > current.length) {
                this.array = Arrays.copyOf(current, newSize);
            }
            System.arraycopy(doubleArrayList.array, 0, this.array, this.size, doubleArrayList.size);
            this.size = newSize;
            this.modCount++;
            return true;
        }
        throw new OutOfMemoryError();
    }

    @Override
    public final boolean contains(Object obj) {
        if (indexOf(obj) != -1) {
            return true;
        }
        return false;
    }

    public final void addDouble(double d) {
        ensureMutable();
        int currentSize = this.size;
        double[] current = this.array;
        if (currentSize == current.length) {
            double[] grown = new double[c3.b(current.length, 3, 2, 1, 10)];
            System.arraycopy(this.array, 0, grown, 0, this.size);
            this.array = grown;
        }
        double[] target = this.array;
        int position = this.size;
        this.size = position + 1;
        target[position] = d;
    }

    /**
     * The upper bound is exclusive here, unlike add(int, Object), which accepts size.
     */
    public final void ensureIndexInRange(int i) {
        if (i < 0 || i >= this.size) {
            ArgChecks.fail(IndexMessages.format(this.size, i, (byte) 13, "Index:", ", Size:"));
        }
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int capacity) {
        // A capacity below size is rejected; capacity 0, possible only when the list is empty,
        // reuses EMPTY_ARRAY instead of allocating.
        if (capacity >= this.size) {
            return new DoubleArrayList(capacity == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.array, capacity), this.size, true);
        }
        AssertUtils.fail();
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoubleArrayList)) {
            return super.equals(obj);
        }
        DoubleArrayList doubleArrayList = (DoubleArrayList) obj;
        if (this.size != doubleArrayList.size) {
            return false;
        }
        double[] otherArray = doubleArrayList.array;
        for (int i = 0; i < this.size; i++) {
            // Comparing bit patterns makes NaN equal NaN and 0.0 differ from -0.0, while indexOf
            // uses == and so never finds NaN and treats 0.0 and -0.0 as equal.
            if (Double.doubleToLongBits(this.array[i]) != Double.doubleToLongBits(otherArray[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        ensureIndexInRange(i);
        return Double.valueOf(this.array[i]);
    }

    @Override
    public final int hashCode() {
        // Matches List.hashCode over the boxed values, since each term is Double.hashCode of the
        // element.
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            long doubleToLongBits = Double.doubleToLongBits(this.array[i]);
            byte[] emptyBytes = ByteUtils.EMPTY;
            result = (result * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
        }
        return result;
    }

    @Override
    public final int indexOf(Object obj) {
        // Only Double arguments can match; an Integer 1 is not found.
        if (!(obj instanceof Double)) {
            return -1;
        }
        double doubleValue = ((Double) obj).doubleValue();
        int currentSize = this.size;
        for (int i = 0; i < currentSize; i++) {
            if (this.array[i] == doubleValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        ensureIndexInRange(i);
        double[] current = this.array;
        double d = current[i];
        int currentSize = this.size;
        // Removing the last element needs no shift; the stale value stays past size.
        if (i < currentSize - 1) {
            System.arraycopy(current, i + 1, current, i, (currentSize - i) - 1);
        }
        this.size--;
        this.modCount++;
        return Double.valueOf(d);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        // Only the order of the indices is checked here. Removing 1 to 3 from 5 elements moves the
        // last 2 down to index 1 and leaves size 3.
        if (toIndex >= fromIndex) {
            double[] current = this.array;
            System.arraycopy(current, toIndex, current, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        ArgChecks.fail("toIndex < fromIndex");
    }

    @Override
    public final Object set(int i, Object obj) {
        double doubleValue = ((Double) obj).doubleValue();
        ensureMutable();
        ensureIndexInRange(i);
        double[] current = this.array;
        double d = current[i];
        current[i] = doubleValue;
        return Double.valueOf(d);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(Object obj) {
        addDouble(((Double) obj).doubleValue());
        return true;
    }

    /**
     * Uses the given array as storage; size must not exceed array.length.
     */
    public DoubleArrayList(double[] array, int size, boolean mutable) {
        super(mutable);
        this.array = array;
        this.size = size;
    }
}
