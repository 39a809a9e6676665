/*
 * Stores metadata as key and value pairs in one flat array, the key at slot 2i and its value at 2i
 * + 1, with size counting pairs.
 */
package unnamed;

import java.util.Arrays;

public final class MetadataList extends LogFormatter {
    public Object[] entries;
    public int size;

    @Override
    public final int count() {
        return this.size;
    }

    @Override
    public final MetadataKey keyAt(int index) {
        // Only the upper bound is checked here; a negative index fails on the array access
        // instead.
        if (index >= this.size) throw new IndexOutOfBoundsException();
        return (MetadataKey) this.entries[index + index];
    }

    @Override
    public final Object valueAt(int index) {
        if (index >= this.size) throw new IndexOutOfBoundsException();
        return this.entries[(index + index) + 1];
    }

    @Override
    public final Object get(final MetadataKey key) {
        int indexOf = indexOf(key);
        // Returns the value of the first pair with this key, cast through the key's type, or null
        // when the key is absent.
        return indexOf != -1 ? key.type.cast(this.entries[(indexOf + indexOf) + 1]) : null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Metadata{");
        for (int i = 0; i < this.size; i++) {
            sb.append(" '").append(keyAt(i)).append("': ").append(valueAt(i));
        }
        return sb.append(" }").toString();
    }

    public final void put(final MetadataKey key, final Object value) {
        Object[] objArr;
        // A non-repeated key overwrites the first existing pair's value; repeated keys always
        // append, so one key can hold several pairs.
        if (!key.repeated) {
            int indexOf = indexOf(key);
            if (indexOf != -1) {
                this.entries[(indexOf + indexOf) + 1] = value;
                return;
            }
        }
        int i = this.size + 1;
        objArr = this.entries;
        int length = objArr.length;
        // The array doubles when the next pair would not fit: with room for 2 pairs and size 2,
        // adding a third copies to 8 slots.
        if (i + i > length) {
            this.entries = Arrays.copyOf(objArr, length + length);
        }
        objArr = this.entries;
        i = this.size;
        int i2 = i + i;
        objArr[i2] = key;
        objArr[i2 + 1] = value;
        this.size = i + 1;
    }

    public final int indexOf(final MetadataKey key) {
        // Linear scan returning the pair index, not the array slot.
        for (int i = 0; i < this.size; i++) {
            if (this.entries[i + i].equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
