/*
 * Cancels work by running database actions through DatabaseRunner.perform on the given
 * ChangeObserver.
 */
package unnamed;

public final class WorkCancelerImpl
    implements WorkCanceler
{

    @Override
    public final void cancelTag(String callback)
    {
        // getClass throws NullPointerException for a null tag before any action is built.
        callback.getClass();
        KeyedDatabaseAction action = new KeyedDatabaseAction(3, callback);
        DatabaseRunner.perform(database, false, true, action);
    }

    @Override
    public final void cancelAll()
    {
        DatabaseAction action = new DatabaseAction(2);
        // Uses the same perform flags as cancelTag; only the action differs.
        DatabaseRunner.perform(database, false, true, action);
    }

    public final ChangeObserver database;

    public WorkCancelerImpl(ChangeObserver db)
    {
        database = db;
        new WorkProgressInsertAdapter(25);
    }
}
