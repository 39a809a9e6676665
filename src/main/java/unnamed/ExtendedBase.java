/*
 * Subclass of FallbackBase that adds the ExtensionMarker interface and no members.
 */
package unnamed;

public class ExtendedBase extends FallbackBase implements ExtensionMarker {
}
