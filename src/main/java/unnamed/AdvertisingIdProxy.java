/*
 * Binder client proxy for the advertising-ID service. Each call fills a fresh Parcel with the
 * service's interface token, sends it through the inherited transact with that method's
 * transaction code, reads a single value from the reply, and recycles the reply before returning.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BinderProxy implements AdvertisingIdInterface {
    public AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder);
    }

    @Override // unnamed.AdvertisingIdInterface
    public final String getId() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Transaction code 1 selects the ID call; the reply carries the ID as one string.
        Parcel parcelTransact = transact(parcelObtain, 1);
        String string = parcelTransact.readString();
        parcelTransact.recycle();
        return string;
    }

    @Override // unnamed.AdvertisingIdInterface
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        int i = ParcelUtils.FLAG;
        parcelObtain.writeInt(1);
        Parcel parcelTransact = transact(parcelObtain, 2);
        // The reply holds the answer as an int, where any non-zero value counts as true.
        boolean enabled = parcelTransact.readInt() != 0;
        parcelTransact.recycle();
        return enabled;
    }
}
