/*
 * Binds a dependency's two fields to an insert of one Dependency row, skipping rows that conflict.
 */
package unnamed;

public final class DependencyInsertionAdapter extends mk4 {
    @Override
    public final void e(x83 statement, Object obj) {
        ut0 dependency = (ut0) obj;
        statement.getClass();
        dependency.getClass();
        // Indexes are 1-based: a fills work_spec_id and b fills prerequisite_id, in the column
        // order of h.
        statement.P(1, dependency.a);
        statement.P(2, dependency.b);
    }

    @Override
    public final String h() {
        return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
    }

    public DependencyInsertionAdapter(int type) {
        super(type);
    }
}
