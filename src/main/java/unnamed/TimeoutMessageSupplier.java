/*
 * Builds a timeout message that names a reader or writer connection based on readOnly and appends
 * dumps of the writer and reader pools. It then throws the message through
 * SQLiteErrors.throwException with code 5.
 */
package unnamed;

import android.database.SQLException;

public final class TimeoutMessageSupplier implements Action2 {
    public final ConnectionPools pools;
    public final boolean readOnly;

    public TimeoutMessageSupplier(ConnectionPools pools, boolean readOnly) {
        this.pools = pools;
        this.readOnly = readOnly;
    }

    @Override
    public final Object invoke() {
        String type = readOnly ? "reader" : "writer";
        StringBuilder sb = new StringBuilder();
        sb.append("Timed out attempting to acquire a " + type)
                .append(" connection.")
                .append("\n\nWriter pool:\n");
        pools.writerPool.dump(sb);
        sb.append("Reader pool:").append('\n');
        pools.readerPool.dump(sb);
        String message = sb.toString();
        // An SQLException is printed and rethrown, so invoke never returns a value.
        try {
            SQLiteErrors.throwException(5, message);
            throw null;
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
