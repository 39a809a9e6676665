/*
 * Implements hr3 and et0 and keeps no state of its own. close is synchronized on the instance, and
 * d returns null instead of another hr3.
 */
package unnamed;

public final class SqliteDatabase implements hr3, et0 {
    public SqliteDatabase() {
        throw null;
    }

    @Override
    public final fr3 a0() {
        throw null;
    }

    @Override
    public final synchronized void close() {
        throw null;
    }

    @Override
    public final hr3 d() {
        return null;
    }

    @Override
    public final String getDatabaseName() {
        throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }
}
