/*
 * Declares no members of its own, only extending Resolvable.
 */
package unnamed;

public interface CallbackSource extends Resolvable {
}
