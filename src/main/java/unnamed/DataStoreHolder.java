/*
 * Holds the settings for one preference store: its name, a function that builds migrations from a
 * Context, and a scope. It also holds a lock object and a volatile slot for a cached store, so a
 * store written by one thread is visible to others without locking.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class DataStoreHolder {
    public final UnaryFunction<Context, List<StoreMigration<StoredPreferences>>> produceMigrations;

    public final TaskScope scope;

    public final String name;

    public final Object lock = new Object();

    public volatile PreferenceStore cachedDataStore;

    public DataStoreHolder(String name, StoreFactory storeFactory, UnaryFunction<? super Context, ? extends List<? extends StoreMigration<StoredPreferences>>> produceMigrations, TaskScope scope) {

        this.name = name;
        // The unchecked cast narrows the wildcard function type to the exact stored type; the JVM
        // checks nothing at runtime, since generics are erased.
        this.produceMigrations = (UnaryFunction<Context, List<StoreMigration<StoredPreferences>>>) (UnaryFunction) produceMigrations;
        this.scope = scope;
    }
}
