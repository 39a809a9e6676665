/*
 * Orders values by a fixed sequence of comparators, consulting each in turn and returning the
 * first non-zero result, so a later comparator only breaks ties left by earlier ones. Equality,
 * hashing and the text form all derive from the comparator array, so two instances built from
 * equal comparators in the same order are equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundComparator<T> extends Ordering<T> implements Serializable {
    public final Comparator<? super T>[] comparators;

    public CompoundComparator(SortKeyComparator first, SortKeyComparator second) {
        this.comparators = new Comparator[]{first, second};
    }

    @Override
    public final int compare(T o1, T o2) {
        for (int i = 0; i < this.comparators.length; i++) {
            int result = this.comparators[i].compare(o1, o2);
            if (result != 0) {
                return result;
            }
        }
        // Every comparator reported a tie.
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return o instanceof CompoundComparator 
                && Arrays.equals(this.comparators, ((CompoundComparator<?>) o).comparators);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        return "Ordering.compound(" + Arrays.toString(this.comparators) + ")";
    }
}
