/*
 * Marker interface adding four argument type parameters to ResultFunction.
 */
package unnamed;

public interface FiveArgFunction<P1, P2, P3, P4, R> extends ResultFunction<R> {
}
