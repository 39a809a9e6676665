/*
 * Single-method interface returning an untyped Object from provide.
 */
package unnamed;

public interface ValueProvider {
    Object provide();
}
