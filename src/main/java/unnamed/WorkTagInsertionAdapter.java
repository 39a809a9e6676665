/*
 * Supplies the WorkTag insert statement and its argument mapping; with OR IGNORE, SQLite skips a
 * row that breaks a constraint instead of failing.
 */
package unnamed;

public final class WorkTagInsertionAdapter extends mk4 {

    public WorkTagInsertionAdapter(int size) {
        super(size);
    }

    @Override
    public final void e(x83 stmt, Object entity) {
        stmt.getClass();
        ((of4) entity).getClass();
        // a goes to the first placeholder, tag, and b to the second, work_spec_id.
        stmt.P(1, ((of4) entity).a);
        stmt.P(2, ((of4) entity).b);
    }

    @Override
    public final String h() {
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }
}
