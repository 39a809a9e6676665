/*
 * Provides the SessionRegistry operations over the SystemIdInfo table by running each one as a
 * TransactionRunner action on the database. Reads pass the flags true, false and writes pass
 * false, true.
 */
package unnamed;

import java.util.List;

public final class SystemIdInfoDaoImpl implements SessionRegistry {
    public final ChangeObserver database;
    public final SystemIdInfoInsertionAdapter insertionAdapter;

    @Override
    public final SystemIdInfo create(int i, String str) {
        // getClass serves as a null check, so a null id throws NullPointerException before any
        // transaction starts.
        str.getClass();
        return (SystemIdInfo) TransactionRunner.perform(this.database, true, false, new SystemIdInfoLookup(i, 1, str));
    }

    public SystemIdInfoDaoImpl(ChangeObserver changeObserver) {
        this.database = changeObserver;
        this.insertionAdapter = new SystemIdInfoInsertionAdapter(25);
    }

    @Override
    public final List<String> listKeys() {
        return (List) TransactionRunner.perform(this.database, true, false, new SystemIdQuery(0));
    }

    @Override
    public final void register(SystemIdInfo info) {
        BoundAction action = new BoundAction(this, 2, info);
        TransactionRunner.perform(this.database, false, true, action);
    }

    @Override
    public final void remove(String string) {
        string.getClass();
        TransactionRunner.perform(this.database, false, true, new KeyedAction(string, 1));
    }
}
