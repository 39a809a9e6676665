/*
 * Function that sets stop_reason on the workspec row with a matching id, through a connection
 * passed in as its argument. It binds the reason and id, runs the update, and closes the statement
 * even when a step throws.
 */
package unnamed;

public final class StopReasonUpdate implements mg1 {

    public final int reason;
    public final String workSpecId;

    public StopReasonUpdate(int reason, String workSpecId) {
        this.reason = reason;
        this.workSpecId = workSpecId;
    }

    @Override
    public Object invoke(Object arg) {
        p83 connection = (p83) arg;
        connection.getClass();
        x83 statement = connection.w0("UPDATE workspec SET stop_reason=? WHERE id=?");

        try {
            // The int reason is widened to long for binding.
            statement.a(1, (long) this.reason);
            statement.P(2, this.workSpecId);
            statement.s0();
            return b24.a;
        } finally {
            statement.close();
        }

    }
}
