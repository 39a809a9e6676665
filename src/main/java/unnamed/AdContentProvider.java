/*
 * Supplies a Session on demand through its single provide method.
 */
package unnamed;

public interface AdContentProvider {
    Session provide();
}
