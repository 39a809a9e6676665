/*
 * Binder-backed service proxy; the binder and descriptor go straight to RemoteServiceProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends RemoteServiceProxy implements ServiceInterface {
	public BinderProxy(IBinder binder, String descriptor) {
		super(binder, descriptor);
	}
}
