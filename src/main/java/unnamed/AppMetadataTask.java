/*
 * Runnable that passes one AppMetadata to the holder's database. It initializes the database,
 * checks that it is on the database worker thread, begins an update, checks that the app id is not
 * empty, and then processes the metadata.
 */
package unnamed;

public final class AppMetadataTask implements Runnable {
    public final AppMetadata task;
    public final DatabaseHolder owner;

    public AppMetadataTask(DatabaseHolder unnamedDatabase, AppMetadata appMetadata) {
        this.task = appMetadata;
        this.owner = unnamedDatabase;
    }

    @Override
    public final void run() {
        Database db = owner.db;
        db.ensureInitialized();
        db.worker().checkOnThread();
        db.beginUpdate();
        AppMetadata appMetadata = task;
        String str = appMetadata.appId;
        ArgumentChecks.checkNotEmpty(str);
        db.processAppMetadata(appMetadata);
    }
}
