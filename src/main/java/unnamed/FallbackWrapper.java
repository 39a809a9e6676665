/*
 * Empty final subclass of hf1 that adds no members.
 */
package unnamed;

public final class FallbackWrapper extends hf1 {
}
