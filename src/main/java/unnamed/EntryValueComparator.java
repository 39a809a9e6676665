/*
 * Sorts map entries whose values are Doubles.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Map;

// Orders map entries by descending Double value.
public final class EntryValueComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Passing second before first reverses compareValues, which puts null values last.
        return ComparisonsKt.compareValues((Double) ((Map.Entry) second).getValue(), (Double) ((Map.Entry) first).getValue());
    }
}
