/*
 * Android Binder that attaches itself under a given interface descriptor and sends incoming
 * transactions to onTransactInternal, which subclasses override; the base version handles none and
 * returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class DescriptorBinder extends Binder implements IInterface {
    public DescriptorBinder(String str) {
        attachInterface(this, str);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes in the user range (up to LAST_CALL_TRANSACTION, 0x00FFFFFF) must carry this
        // descriptor, or enforceInterface throws. Higher codes go to Binder's own handling first.
        if (i <= 16777215) {
            parcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(i, parcel, parcel2, i2)) {
            return true;
        }
        return onTransactInternal(i, parcel, parcel2);
    }

    public boolean onTransactInternal(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }
}
