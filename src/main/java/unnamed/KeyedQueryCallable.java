/*
 * Callable that queries the holder's database by a fixed key. Each call initializes the database
 * if needed, checks its DAO with Database.checkInitialized, and returns the DAO's result
 * unchanged.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class KeyedQueryCallable implements Callable {
    public final String key;
    public final DatabaseHolder database;

    public KeyedQueryCallable(DatabaseHolder unnamedDatabase, String str) {
        this.key = str;
        this.database = unnamedDatabase;
    }

    @Override
    public final Object call() {
        Database db = this.database.db;
        db.ensureInitialized();
        DatabaseDao unnamedDatabaseDao = db.dao;
        Database.checkInitialized(unnamedDatabaseDao);
        return unnamedDatabaseDao.query(this.key);
    }
}
