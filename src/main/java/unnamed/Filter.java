/*
 * Predicate interface: apply returns true when an element is accepted.
 */
package unnamed;

public interface Filter<T> {
    boolean apply(T elem);
}
