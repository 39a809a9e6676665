/*
 * Passes an IBinder and a string to RemoteServiceProxy and adds no members of its own.
 */
package unnamed;

import android.os.IBinder;

public final class BinderServiceProxy extends RemoteServiceProxy implements ServiceInterface {
   public BinderServiceProxy(IBinder reqId, String on) {
      super(reqId, on);
   }
}
