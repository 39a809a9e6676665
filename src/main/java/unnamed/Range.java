/*
 * Range with comparable lower and upper bounds, plus an emptiness check.
 */
package unnamed;

public interface Range<T extends Comparable<? super T>> {
    T getLower();

    T getUpper();

    boolean isEmpty();
}
