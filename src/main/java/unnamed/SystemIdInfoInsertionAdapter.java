/*
 * Binds a SystemIdInfo into an insert that replaces any conflicting row, filling work spec id,
 * generation and system id as parameters 1 to 3.
 */
package unnamed;

public final class SystemIdInfoInsertionAdapter
extends InsertAdapter {
    @Override
    public final void bind(SqlStatement statement, Object object) {
        SystemIdInfo info = (SystemIdInfo) object;
        // Both getClass calls fail fast on null arguments.
        statement.getClass();
        info.getClass();
        statement.bindText(1, info.workSpecId);
        statement.bindLong(2, info.generation);
        statement.bindLong(3, info.systemId);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)";
    }

    public SystemIdInfoInsertionAdapter(int n) {
        super(n);
    }
}
