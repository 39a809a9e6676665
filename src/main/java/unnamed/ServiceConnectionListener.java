/*
 * Relays service connection callbacks to a ServiceConnectionManager. Each callback logs the
 * component name when the "ServiceConnMgrImpl" tag is loggable at level 4, then hands a task
 * object to manager.execute instead of doing the work inline. Only the connected case passes the
 * binder on; the disconnected, binding-died and null-binding cases pass just this listener.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public final class ServiceConnectionListener implements ServiceConnection {

  public final ServiceConnectionManager manager;

  public ServiceConnectionListener(ServiceConnectionManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
      Log.i("ServiceConnMgrImpl", "onServiceConnected: " + name);
    }
    manager.execute(new BinderAction(this, 1, service));
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
      Log.i("ServiceConnMgrImpl", "onServiceDisconnected: " + name);
    }
    manager.execute(new DispatchTask(3, this));
  }

  @Override
  public final void onBindingDied(ComponentName name) {
    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
      Log.i("ServiceConnMgrImpl", "onBindingDied: " + name);
    }
    manager.execute(new BindingDiedTask(0, this));
  }

  @Override
  public final void onNullBinding(ComponentName name) {
    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
      Log.i("ServiceConnMgrImpl", "onNullBinding: " + name);
    }
    manager.execute(new NullBindingTask(0, this));
  }
}
