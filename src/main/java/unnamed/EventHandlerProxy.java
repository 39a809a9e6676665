/*
 * Client-side binder proxy that packs calls into parcels under a fixed interface descriptor.
 * getVersion sends transaction code 2 and reads an int reply; logEvent writes two strings, a
 * bundle and a long in that order and sends code 1 one-way, so it returns without a reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class EventHandlerProxy extends BinderProxyBase implements IAnalyticsService {
    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final int getVersion() {
        Parcel parcel = transactAndReply(obtainData(), 2);
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle, long j) {
        Parcel parcel = obtainData();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelHelper.writeBundle(parcel, bundle);
        parcel.writeLong(j);
        transactOneway(parcel, 1);
    }
}
