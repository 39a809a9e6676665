/*
 * Immutable sorted set backed by a list g kept in comparator order, with the comparator d
 * inherited from op1. Every lookup and range view runs a binary search through G (upper bound) or
 * H (lower bound) and turns the resulting index into a get or a subList. Empty results come from
 * op1.C with the same comparator. containsAll and equals make a single merge pass over both sides
 * when g14.e accepts the comparator and the other collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public final class g33<E> extends op1<E> {
    public static final g33<Comparable> h = new g33<>(d33.e, qj2.a);
    /**
     * Must stay sorted under d, otherwise the binary searches in G, H and contains give wrong
     * answers.
     */
    public final transient ip1<E> g;

    public g33(ip1<E> list, Comparator<? super E> comparator) {
        super(comparator);
        this.g = list;
    }

    @Override
    public final g33 B() {
        // The list from g.F() is paired with the reversed comparator, so it must hold the elements
        // in reversed order. descendingIterator walks the same list.
        Comparator reverseOrder = Collections.reverseOrder(this.d);
        if (isEmpty()) {
            // An empty set still gets an empty result carrying the reversed comparator.
            return op1.C(reverseOrder);
        }
        return new g33(this.g.F(), reverseOrder);
    }

    @Override
    public final g33 D(Object upperBound, boolean inclusive) {
        int upperBoundIndex = G((E) upperBound, inclusive);
        ip1<E> immutableList = this.g;
        if (upperBoundIndex == immutableList.size()) {
            return this;
        }
        Comparator<? super E> comparator = this.d;
        // With a positive count, the first upperBoundIndex elements form the head set. A count of
        // 0 yields an empty set.
        if (upperBoundIndex > 0) {
            return new g33(immutableList.subList(0, upperBoundIndex), comparator);
        }
        return op1.C(comparator);
    }

    @Override
    public final op1<E> E(E fromElement, boolean fromInclusive, E toElement, boolean toInclusive) {
        // The tail view is taken first and the head cut is applied to it, so D's binary search
        // runs on the already trimmed list.
        return F(fromElement, fromInclusive).D(toElement, toInclusive);
    }

    @Override
    public final g33 F(Object lowerBound, boolean inclusive) {
        int lowerBoundIndex = H((E) lowerBound, inclusive);
        ip1<E> immutableList = this.g;
        int size = immutableList.size();
        if (lowerBoundIndex == 0 && size == immutableList.size()) {
            return this;
        }
        Comparator<? super E> comparator = this.d;
        if (lowerBoundIndex < size) {
            return new g33(immutableList.subList(lowerBoundIndex, size), comparator);
        }
        return op1.C(comparator);
    }

    // Index of the first element greater than toElement (or not less than it when exclusive).
    public final int G(E toElement, boolean inclusive) {
        // getClass is called only so that a null bound throws a NullPointerException before
        // searching.
        toElement.getClass();
        Comparator<? super E> comparator = this.d;
        int binarySearch = Collections.binarySearch(this.g, toElement, comparator);
        // For [10, 20, 30], G(20, true) returns 2 and G(20, false) returns 1. G(25, either) gets
        // -3 from binarySearch, whose complement 2 is the insertion point.
        if (binarySearch >= 0) {
            return inclusive ? binarySearch + 1 : binarySearch;
        }
        return ~binarySearch;
    }

    // Index of the first element not less than fromElement (or greater than it when exclusive).
    public final int H(E fromElement, boolean inclusive) {
        fromElement.getClass();
        Comparator<? super E> comparator = this.d;
        int binarySearch = Collections.binarySearch(this.g, fromElement, comparator);
        // For [10, 20, 30], H(20, true) returns 1 and H(20, false) returns 2. An absent 25 again
        // maps to insertion point 2.
        if (binarySearch >= 0) {
            return inclusive ? binarySearch : binarySearch + 1;
        }
        return ~binarySearch;
    }

    @Override
    public final ip1<E> c() {
        return this.g;
    }

    @Override
    public final E ceiling(E element) {
        int lowerBoundIndex = H(element, true);
        ip1<E> immutableList = this.g;
        if (lowerBoundIndex == immutableList.size()) {
            return null;
        }
        return immutableList.get(lowerBoundIndex);
    }

    @Override
    public final boolean contains(Object obj) {
        // Null is never a member, and an object the comparator cannot compare counts as absent
        // instead of throwing.
        if (obj == null) {
            return false;
        }
        try {
            return Collections.binarySearch(this.g, obj, this.d) >= 0;
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public final boolean containsAll(Collection<?> targets) {
        if (targets instanceof gi2) {
            targets = ((gi2) targets).s();
        }
        // The merge walk below runs only when g14.e accepts the comparator and targets and there
        // are at least two targets. Otherwise the inherited per-element check decides.
        if (!g14.e(this.d, targets) || targets.size() <= 1) {
            return super.containsAll(targets);
        }
        k24 iterator = n_3();
        Iterator<?> it = targets.iterator();
        g0 sortedIterator = (g0) iterator;
        // An empty set with two or more targets cannot contain them.
        if (!sortedIterator.hasNext()) {
            return false;
        }
        Object next = it.next();
        Object obj = sortedIterator.next();
        try {
            while (true) {
                // A set element below the target advances the set, one above means the target is
                // missing, and a match advances only the target. For set [1, 3, 5] and targets [3,
                // 5]: 1 < 3 steps to 3, 3 matches, 3 < 5 steps to 5, 5 matches and the targets
                // end, so the result is true. Targets [2, 3] stop at 3 > 2, giving false.
                int compare = this.d.compare((E) obj, (E) next);
                if (compare < 0) {
                    if (!sortedIterator.hasNext()) {
                        return false;
                    }
                    obj = sortedIterator.next();
                } else if (compare != 0) {
                    if (compare > 0) {
                        return false;
                    }
                } else if (!it.hasNext()) {
                    return true;
                } else {
                    next = it.next();
                }
            }
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public final int d(int i, Object[] objArr) {
        return this.g.d(i, objArr);
    }

    @Override
    public final Iterator descendingIterator() {
        return this.g.F().listIterator(0);
    }

    @Override
    public final Object[] e() {
        return this.g.e();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            if (this.g.size() == set.size()) {
                if (isEmpty()) {
                    return true;
                }
                // When g14.e rejects the pair, an equal size plus containsAll decides.
                if (!g14.e(this.d, (Collection) object)) {
                    return containsAll((Collection<?>) object);
                }
                Iterator it = set.iterator();
                try {
                    k24 iterator = n_3();
                    g0 sortedIterator = (g0) iterator;
                    // Both iterators advance in lockstep and every pair must compare as 0. A null
                    // element in the other set fails at once.
                    while (sortedIterator.hasNext()) {
                        Object next = sortedIterator.next();
                        Object next2 = it.next();
                        if (next2 == null || this.d.compare((E) next, (E) next2) != 0) {
                            return false;
                        }
                    }
                    return true;
                } catch (ClassCastException | NoSuchElementException e) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final E first() {
        if (isEmpty()) {
            Errors.throwNoSuchElement();
            return null;
        }
        return this.g.get(0);
    }

    @Override
    public final E floor(E element) {
        // floor is one before the upper-bound index. With [10, 20, 30], floor(25) gives index 1,
        // so 20, and floor(5) gives -1, so null.
        int upperBoundIndex = G(element, true) - 1;
        if (upperBoundIndex == -1) {
            return null;
        }
        return this.g.get(upperBoundIndex);
    }

    @Override
    public final int g() {
        return this.g.g();
    }

    @Override
    public final E higher(E element) {
        // higher uses the exclusive lower bound. With [10, 20, 30], higher(20) gives index 2, so
        // 30; higher(30) reaches size and returns null.
        int lowerBoundIndex = H(element, false);
        ip1<E> immutableList = this.g;
        if (lowerBoundIndex == immutableList.size()) {
            return null;
        }
        return immutableList.get(lowerBoundIndex);
    }

    @Override
    public final int i() {
        return this.g.i();
    }

    @Override
    public final Iterator iterator() {
        return n_3();
    }

    @Override
    public final boolean l() {
        return this.g.l();
    }

    @Override
    public final E last() {
        if (isEmpty()) {
            Errors.throwNoSuchElement();
            return null;
        }
        ip1<E> immutableList = this.g;
        return immutableList.get(immutableList.size() - 1);
    }

    @Override
    public final E lower(E element) {
        // lower uses the exclusive upper bound: lower(20) on [10, 20, 30] gives 1 - 1 = 0, so 10.
        int upperBoundIndex = G(element, false) - 1;
        if (upperBoundIndex == -1) {
            return null;
        }
        return this.g.get(upperBoundIndex);
    }

    @Override
    public final k24 n_3() {
        return this.g.listIterator(0);
    }

    @Override
    public final int size() {
        return this.g.size();
    }
}
