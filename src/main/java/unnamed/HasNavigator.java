/*
 * Marks a type that can supply a Navigator through a single getter.
 */
package unnamed;

public interface HasNavigator {
    Navigator getNavigator();
}
