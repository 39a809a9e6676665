/*
 * Base for Binder services that registers itself under an interface descriptor and passes each
 * incoming transaction to subclasses through dispatchTransaction, whose result is returned.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteBinder extends Binder implements IInterface {
	public RemoteBinder(String str) {
		attachInterface(this, str);
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	public abstract boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2);

	@Override
	public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
		// Codes up to 16777215, the last user code Binder allows, must carry the matching
		// descriptor; higher codes go to Binder's own handling first, and only codes it leaves
		// unhandled reach the subclass.
		if (i <= 16777215) {
			parcel.enforceInterface(getInterfaceDescriptor());
		} else if (super.onTransact(i, parcel, parcel2, i2)) {
			return true;
		}
		return dispatchTransaction(i, parcel, parcel2);
	}
}
