/*
 * Supplies the insert statement for WorkProgress rows. INSERT OR REPLACE means a row that
 * conflicts with an existing one on a unique key replaces it rather than failing.
 */
package unnamed;

public final class WorkProgressInsertAdapter extends StatementAdapter
{

    public WorkProgressInsertAdapter(int i)
    {
        super(i);
    }

    @Override
    public final String createQuery()
    {
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    @Override
    public final void bind(SqlStatement statement, Object obj)
    {
        WorkProgressEntry entry = (WorkProgressEntry)obj;
        statement.getClass();
        entry.getClass();
        statement.bindText(1, null);
        throw null;
    }

}
