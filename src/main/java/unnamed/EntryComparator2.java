/*
 * Orders SortedEntries.Entry objects by key using ProtoFieldNames.compareValues; arguments of any
 * other type fail the cast.
 */
package unnamed;

import java.util.Comparator;

public final class EntryComparator2<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ProtoFieldNames.compareValues(((SortedEntries.Entry) first).key, ((SortedEntries.Entry) second).key);
    }
}
