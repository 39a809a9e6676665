/*
 * Kotlin function type with five parameter types and a result type; it declares no method of its
 * own.
 */
package unnamed;

public interface Function5<P1, P2, P3, P4, P5, R> extends kotlin.Function<R> {
}
