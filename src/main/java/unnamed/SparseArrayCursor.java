/*
 * Finds the value for the largest key not above the requested key. It keeps a cursor between calls
 * so that lookups near the previous one move only a few steps.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseArrayCursor<V>
{
    public final SparseArray<V> valuesByKey;
    public final Logger3 owner;
    public int cursor;

    public SparseArrayCursor(final Logger3 owner) {
        this.valuesByKey = (SparseArray<V>)new SparseArray();
        this.owner = owner;
        // −1 marks the cursor as unused; the first lookup starts it at index 0.
        this.cursor = -1;
    }

    public final V valueAt(final int key) {
        if (this.cursor == -1) {
            this.cursor = 0;
        }
        int cursor;
        while (true) {
            cursor = this.cursor;
            final SparseArray<V> valuesByKey = this.valuesByKey;
            // Steps back while the current key is above the requested one.
            if (cursor <= 0 || key >= valuesByKey.keyAt(cursor)) {
                break;
            }
            --this.cursor;
        }
        // Steps forward while the next key is not above the requested one. With keys 0, 10 and 20,
        // a lookup of 15 stops at index 1; a key below 0 stays at index 0.
        while (this.cursor < this.valuesByKey.size() - 1 && key >= this.valuesByKey.keyAt(this.cursor + 1)) {
            ++this.cursor;
        }
        return this.valuesByKey.valueAt(this.cursor);
    }
}
