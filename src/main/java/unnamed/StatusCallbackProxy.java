/*
 * Binder callback stub created with the IStatusCallback descriptor that stores a Boolean value and
 * a TaskResultSource.
 */
package unnamed;

public final class StatusCallbackProxy extends CallbackStub {
    public final Object value;
    public final TaskResultSource callback;

    public StatusCallbackProxy(Boolean bool, TaskResultSource source) {
        super("com.google.android.gms.common.api.internal.IStatusCallback");
        value = bool;
        callback = source;
    }
}
