/*
 * Combines a list of filters into one filter that accepts an input only when every filter in the
 * list accepts it, stopping at the first rejection. Equality, hash and text form all come from the
 * held list, so two instances wrapping equal lists are equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate<T> implements Filter<T>, Serializable {
    /**
     * Stored as passed to the constructor, so later changes to that list change what this filter
     * accepts.
     */
    public final List<? extends Filter<? super T>> predicates;

    @Override
    public boolean apply(T input) {
        for (Filter<? super T> predicate : this.predicates) {
            if (!predicate.apply(input)) {
                return false;
            }
        }
        // Reached when no filter rejected the input, so an empty list accepts everything.
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            AndPredicate that = (AndPredicate) obj;
            return this.predicates.equals(that.predicates);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.predicates.hashCode() + 306654252;
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder("Predicates.and(");
        boolean first = true;

        Iterator<? extends Filter<? super T>> iterator = this.predicates.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (!first) {
                output.append(',');
            }
            output.append(item);
            first = false;
        }
        return output.append(')').toString();
    }

    public AndPredicate(List<? extends Filter<? super T>> predicates) {
        super();
        this.predicates = predicates;
    }
}
