/*
 * A final BufferTable subclass that adds no fields or methods.
 */
package unnamed;

public final class PlaceholderSubclass extends BufferTable {
}
