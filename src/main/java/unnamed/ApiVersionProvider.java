/*
 * Remote binder interface exposing a version number and a settings object.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ApiVersionProvider extends IInterface {

    int getVersion() throws RemoteException;

    RemoteObject getSettings() throws RemoteException;
}
