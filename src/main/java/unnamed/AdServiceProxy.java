/*
 * Client-side binder proxy that asks a remote ad service to create ad managers of four kinds:
 * banner, interstitial, native and rewarded. Each method fills a request parcel, sends it under
 * its own transaction code (2, 4, 7 or 8) and turns the returned strong binder into an
 * AdManagerInterface. The reply is then recycled.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdServiceProxy extends BaseProxy {
    public final AdManagerInterface createBanner(WrappedObject wrapped, String str, int i) throws RemoteException {
        Parcel data = obtainRequest();
        // The remote side reads the arguments in the order they are written, so the write order
        // here must not change.
        ParcelCodec.writeInterface(data, wrapped);
        data.writeString(str);
        data.writeInt(i);
        // Transaction code 2 selects the banner call. A different code would run another remote
        // method on the same arguments.
        Parcel reply = transactAndReadReply(data, 2);
        AdManagerInterface result = AdManagerInterface.Stub.asInterface(reply.readStrongBinder());
        // The binder has already been read out, so recycling the reply leaves the returned
        // interface usable.
        reply.recycle();
        return result;
    }

    public final AdManagerInterface createInterstitial(WrappedObject wrapped, String str, int i) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelCodec.writeInterface(data, wrapped);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = transactAndReadReply(data, 4);
        AdManagerInterface result = AdManagerInterface.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final AdManagerInterface createNative(WrappedObject wrapped, String str, boolean z, long j) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelCodec.writeInterface(data, wrapped);
        data.writeString(str);
        // The boolean is sent as an int, 1 for true and 0 for false, and the long follows it.
        data.writeInt(z ? 1 : 0);
        data.writeLong(j);
        Parcel reply = transactAndReadReply(data, 7);
        AdManagerInterface result = AdManagerInterface.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final AdManagerInterface createRewarded(WrappedObject wrapped, String str, int i, WrappedObject wrapped2) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelCodec.writeInterface(data, wrapped);
        data.writeString(str);
        data.writeInt(i);
        // The rewarded call is the only one here that sends a second wrapped interface, and it
        // goes after the int.
        ParcelCodec.writeInterface(data, wrapped2);
        Parcel reply = transactAndReadReply(data, 8);
        AdManagerInterface result = AdManagerInterface.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public AdServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
