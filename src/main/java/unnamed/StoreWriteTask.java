/*
 * A repository callback that creates a session in the context's BatteryStore for the given source
 * and entry. It then records the source in the context's tracker with count 1 and returns null.
 */
package unnamed;

public final class StoreWriteTask implements Repository.RepositoryCallback {
    public final StoreEntry entry;
    public final RepositorySource key;
    public final StoreContext storage;

    public StoreWriteTask(StoreContext storage, RepositorySource repositorySource, StoreEntry entry) {
        this.storage = storage;
        this.key = repositorySource;
        this.entry = entry;
    }

    @Override // unnamed.Repository.RepositoryCallback
    public final Object call() {
        StoreEntry state = this.entry;
        StoreContext storeContext = this.storage;
        BatteryStore batteryStore = storeContext.store;
        RepositorySource key = this.key;
        // The session is created before tracking, so a failure in createSession skips the record
        // call.
        batteryStore.createSession(key, state);
        storeContext.tracker.record(key, 1);
        return null;
    }
}
