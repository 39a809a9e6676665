/*
 * Works as a one-argument callback chosen by mode. Mode 0 forwards a ValueEvent's value to the
 * host's listener, if one is set, and returns VoidResult.INSTANCE. Any other mode treats payload
 * as a work spec id and the argument as a database connection, and returns a Boolean. Any
 * Throwable raised inside leaves unchanged through rethrow.
 */
package unnamed;

public final class CallbackTask implements OneArgFunction {
    public final int mode;
    public final Object payload;

    public CallbackTask(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int mode = this.mode;
            Object payload = this.payload;
            switch (mode) {
                case 0: {
                    ListenerHost host = (ListenerHost) payload;
                    ValueEvent event = (ValueEvent) obj;
                    ValueListener listener = host.listener;
                    if (listener != null) {
                        listener.onValue(event.value);
                    }
                    return VoidResult.INSTANCE;
                }
                default: {
                    String s = (String) payload;
                    DbConnection connection = (DbConnection) obj;
                    // COUNT(*)=0 yields 1 when this work spec has no dependency whose prerequisite
                    // workspec is in a state other than 2, and 0 otherwise.
                    DbStatement statement = connection.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        boolean z = true;
                        statement.bindText(1, s);
                        // The result is true only when a row came back and its value is nonzero.
                        // No row, or a value of 0, gives false.
                        if (statement.step()) {
                            int i = (int) statement.getLong(0);
                            if (i == 0) {
                                z = false;
                            }
                        } else {
                            z = false;
                        }
                        return z;
                    } finally {
                        statement.close();
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Because of type erasure, the generic cast lets checked exceptions propagate as they
            // are, without wrapping.
            throw rethrow(undeclared);
        }
    }

    // Passes checked exceptions through without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
