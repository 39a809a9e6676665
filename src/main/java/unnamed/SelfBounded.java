/*
 * Marker interface with no methods. Its type parameter is bounded by the interface itself, so T
 * must implement SelfBounded<T>.
 */
package unnamed;

public interface SelfBounded<T extends SelfBounded<T>> {
}
