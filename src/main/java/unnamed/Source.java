/*
 * Marker interface narrowing StreamEndpoint, with no members of its own.
 */
package unnamed;

public interface Source extends StreamEndpoint {
}
