/*
 * Lazily creates one process-wide instance from the application context and returns it as a
 * DatabaseHolder.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public abstract class DatabaseHolder {
    public static AppViewModelFactory instance;

    public abstract DatabaseDao getDao();

    public static DatabaseHolder getInstance(Context context) {
        AppViewModelFactory appViewModelFactory;
        // Locking on the class makes concurrent first calls share a single instance; the cast
        // needs getApplicationContext to return an Application.
        synchronized (DatabaseHolder.class) {
            appViewModelFactory = instance;
            if (appViewModelFactory == null) {
                appViewModelFactory = new AppViewModelFactory((Application) context.getApplicationContext());
                instance = appViewModelFactory;
            }
        }
        return appViewModelFactory;
    }
}
