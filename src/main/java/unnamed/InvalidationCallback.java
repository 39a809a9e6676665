/*
 * Binder callback told which table names were invalidated; its descriptor is the literal with each
 * '$' replaced by '.'.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {

    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback"
            .replace('$', '.');

    public abstract void onInvalidated(String[] tables) throws RemoteException;
}
