/*
 * Concrete subclass of tr5 that declares no members of its own.
 */
package unnamed;

public class FallbackBase extends tr5 {
}
