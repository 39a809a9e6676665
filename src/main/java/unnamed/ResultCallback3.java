/*
 * Binder interface for receiving a list result; calls may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback3 extends IInterface {
  void onResult(ObjectListParcelable response) throws RemoteException;
}
