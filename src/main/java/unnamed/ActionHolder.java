/*
 * Kotlin lambda subclass whose constructor only forwards the given arity upward.
 */
package unnamed;

public final class ActionHolder extends kotlin.jvm.internal.Lambda {
    public ActionHolder(int i) {
        super(i);
    }
}
