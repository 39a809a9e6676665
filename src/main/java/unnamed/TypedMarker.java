/*
 * Declares no members, adding only a type parameter to Identifiable.
 */
package unnamed;

public interface TypedMarker<T> extends Identifiable {
}
