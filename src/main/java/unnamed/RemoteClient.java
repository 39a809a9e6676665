/*
 * Client-side proxy for a remote binder interface. Each method writes two object handles, a string
 * and an int, sends them under a fixed transaction code and reads a RemoteCreator binder back from
 * the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteClient extends BinderProxyBase {
	public RemoteClient(IBinder iBinder, String str, int i) {
		super(iBinder, str, i);
	}

	public final RemoteCreator createAdapter(ObjectHandle wrapper, String str, int i, ObjectHandle wrapper2) throws RemoteException {
		Parcel data = obtainRequest();
		ParcelWriter.writeInterface(data, wrapper);
		data.writeString(str);
		data.writeInt(i);
		ParcelWriter.writeInterface(data, wrapper2);
		// Code 2 here and code 3 in createUploader select the remote method, and the write order
		// must match the order the remote side reads.
		Parcel reply = transactAndReadReply(data, 2);
		RemoteCreator result = RemoteCreator.Stub.asInterface(reply.readStrongBinder());
		// The reply parcel is recycled only after its binder has been read out of it.
		reply.recycle();
		return result;
	}

	public final RemoteCreator createUploader(ObjectHandle wrapper, String str, int i, ObjectHandle wrapper2) throws RemoteException {
		Parcel data = obtainRequest();
		ParcelWriter.writeInterface(data, wrapper);
		data.writeString(str);
		data.writeInt(i);
		ParcelWriter.writeInterface(data, wrapper2);
		Parcel reply = transactAndReadReply(data, 3);
		RemoteCreator result = RemoteCreator.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return result;
	}
}
