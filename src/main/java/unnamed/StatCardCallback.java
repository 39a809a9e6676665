/*
 * Marker interface that adds no members to DependencyProvider.
 */
package unnamed;

public interface StatCardCallback extends DependencyProvider {
}
