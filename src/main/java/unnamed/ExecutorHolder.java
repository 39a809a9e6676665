/*
 * Holds one WrappedExecutor, created once at class initialization and shared by every user of this
 * field.
 */
package unnamed;

public final class ExecutorHolder {
    public static final WrappedExecutor EXECUTOR = new WrappedExecutor(ExecutorSource.DEFAULT.create());
}
