/*
 * Resolves a lazily held de2 value and wraps map iteration so that callers see that resolved value
 * instead of the holder. equals, hashCode and toString on the holder all resolve through a(null)
 * and then delegate to the result, so two holders compare by their resolved content.
 * LazyEntryIterator wraps a map's entry iterator and substitutes a LazyEntry view only for entries
 * whose value is a LazyMessageField. That view resolves on getValue and writes straight into the
 * holder's a and b fields on setValue.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class LazyMessageField extends wz1 {

    @Override
    public final boolean equals(Object obj) {
        de2 value = a(null);
        // obj is passed as is, so comparing against another holder relies on de2.equals, not on
        // unwrapping the other side.
        return value.equals(obj);
    }

    @Override
    public final int hashCode() {
        return a(null).hashCode();
    }

    @Override
    public final String toString() {
        de2 value = a(null);
        return value.toString();
    }

    public static final class LazyEntryIterator<K> implements Iterator {
        public Iterator<Map.Entry<K, Object>> iterator;

        @Override
        public final boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public final Object next() {
            Map.Entry<K, Object> entry = iterator.next();
            // Only holder-valued entries are wrapped; any other entry is returned untouched, so
            // callers may receive either type.
            if (entry.getValue() instanceof LazyMessageField) {
                LazyEntry lazyEntry = new LazyEntry<>();
                lazyEntry.entry = entry;
                return lazyEntry;
            }
            return entry;
        }

        @Override
        public final void remove() {
            iterator.remove();
        }
    }

    public static final class LazyEntry<K> implements Map.Entry<K, Object> {
        public Map.Entry<K, LazyMessageField> entry;

        @Override
        public final K getKey() {
            return entry.getKey();
        }

        @Override
        public final Object getValue() {
            LazyMessageField lazy = entry.getValue();
            // A null holder yields null rather than failing; otherwise the value comes from
            // resolving through a(null).
            return lazy == null ? null : lazy.a(null);
        }

        @Override
        public final Object setValue(Object value) {
            if (value instanceof de2) {
                LazyMessageField lazyMessageField = entry.getValue();
                // The returned old value is the raw field a, read before it is overwritten, not
                // the result of a(null).
                de2 oldValue = lazyMessageField.a;
                lazyMessageField.b = null;
                lazyMessageField.a = (de2) value;
                return oldValue;
            }
            // Non-de2 values leave the holder unchanged and make the call return null after
            // logging.
            Logger3.error("LazyField now only used for MessageSet, "
                    + "and the value of MessageSet must be an instance of MessageLite");
            return null;
        }
    }
}
