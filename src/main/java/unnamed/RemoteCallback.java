/*
 * Binder-style interface with one completion call that may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
    void notifyDone() throws RemoteException;
}
