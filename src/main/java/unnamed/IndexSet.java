/*
 * An immutable pairing of an ItemKey with a list of indices into it. The indices are checked
 * against the key's length when the object is built, and equality and hashing use both the key and
 * the copied list.
 */
package unnamed;

import java.util.Collections;

public final class IndexSet {
    public final ItemKey bounds;
    public final FrozenList<Integer> indices;

    static {
        KeyNames.forIndex(0);
        KeyNames.forIndex(1);
    }

    public IndexSet(ItemKey key, IndexList list) {
        // Every index must lie in [0, key.length). For a length of 3, the list [0, 2] passes,
        // while [3] or [-1] throws IndexOutOfBoundsException. An empty list skips the check.
        if (!list.isEmpty() && ((Integer) Collections.min(list) < 0 || key.length <= (Integer) Collections.max(list))) {
            throw new IndexOutOfBoundsException();
        } else {
            this.bounds = key;
            this.indices = FrozenList.copyFrom(list);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && IndexSet.class == other.getClass()) {
            IndexSet that = (IndexSet)other;
            return this.bounds.equals(that.bounds) && this.indices.equals(that.indices);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 31 * this.bounds.hashCode() + this.indices.hashCode();
    }
}
