/*
 * Client-side Binder proxy for the measurement service. Each method writes its arguments into a
 * fresh request parcel from q0 in a fixed order and sends it under a method-specific integer code.
 * Methods with a result use p0, read the value out of the reply parcel and then recycle that
 * reply; void methods use r0 and read nothing back. Parcels carry no field names, so the write
 * order and code of every method must match what the remote implementation reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends ql5 implements z36 {
    public MeasurementServiceProxy(IBinder binder) {
        // The interface descriptor is passed to the base class and must equal the name the remote
        // service answers to.
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final byte[] A(String key, yk5 item) {
        Parcel data = q0();
        // The item goes in before the key string, and the remote side must read them in this same
        // order.
        dm5.b(data, item);
        data.writeString(key);
        Parcel reply = p0(data, 9);
        // createByteArray yields null when the remote wrote a null array, so callers can get null
        // here.
        byte[] createByteArray = reply.createByteArray();
        // The value is taken out before recycle, because the reply parcel must not be touched once
        // it is returned to the pool.
        reply.recycle();
        return createByteArray;
    }

    @Override
    public final List C(String first, String second, boolean flag, sx6 metadata) {
        Parcel data = q0();
        data.writeString(first);
        data.writeString(second);
        ClassLoader classLoader = dm5.a;
        // The boolean travels as an int, 1 for true and 0 for false.
        data.writeInt(flag ? 1 : 0);
        dm5.b(data, metadata);
        Parcel reply = p0(data, 14);
        // Elements are rebuilt with mu6.CREATOR. A null list written by the remote comes back as
        // null rather than as an empty list.
        ArrayList createTypedArrayList = reply.createTypedArrayList(mu6.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void D(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        // Void calls read no reply, so only the request parcel is built here.
        r0(data, 27);
    }

    @Override
    public final List E(String first, String second, String third) {
        Parcel data = q0();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        Parcel reply = p0(data, 17);
        ArrayList createTypedArrayList = reply.createTypedArrayList(zb5.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void F(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        r0(data, 18);
    }

    @Override
    public final void K(sx6 metadata, ps6 options, s46 callback) {
        Parcel data = q0();
        dm5.b(data, metadata);
        dm5.b(data, options);
        // The callback is written with dm5.c, unlike the data arguments, which all go through
        // dm5.b.
        dm5.c(data, callback);
        r0(data, 29);
    }

    @Override
    public final void M(Bundle bundle, sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, bundle);
        dm5.b(data, metadata);
        r0(data, 19);
    }

    @Override
    public final void R(mu6 item, sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, item);
        dm5.b(data, metadata);
        r0(data, 2);
    }

    @Override
    public final void W(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        r0(data, 6);
    }

    @Override
    public final void X(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        r0(data, 26);
    }

    @Override
    public final void c0(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        r0(data, 4);
    }

    @Override
    public final List e(String first, String second, String third, boolean flag) {
        Parcel data = q0();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        ClassLoader classLoader = dm5.a;
        data.writeInt(flag ? 1 : 0);
        Parcel reply = p0(data, 15);
        ArrayList createTypedArrayList = reply.createTypedArrayList(mu6.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void e0(sx6 metadata, Bundle bundle, i46 callback) {
        Parcel data = q0();
        dm5.b(data, metadata);
        dm5.b(data, bundle);
        dm5.c(data, callback);
        r0(data, 31);
    }

    @Override
    public final void f0(yk5 item, sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, item);
        dm5.b(data, metadata);
        r0(data, 1);
    }

    @Override
    public final void h(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        r0(data, 20);
    }

    @Override
    public final void h0(zb5 item, sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, item);
        dm5.b(data, metadata);
        r0(data, 12);
    }

    @Override
    public final void n0(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        r0(data, 25);
    }

    @Override
    public final String o(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        Parcel reply = p0(data, 11);
        // readString can return null if the remote wrote a null string.
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void o0(sx6 metadata, r95 item) {
        Parcel data = q0();
        dm5.b(data, metadata);
        dm5.b(data, item);
        r0(data, 30);
    }

    @Override
    public final List s(String first, String second, sx6 metadata) {
        Parcel data = q0();
        data.writeString(first);
        data.writeString(second);
        dm5.b(data, metadata);
        Parcel reply = p0(data, 16);
        ArrayList createTypedArrayList = reply.createTypedArrayList(zb5.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final rf5 t(sx6 metadata) {
        Parcel data = q0();
        dm5.b(data, metadata);
        Parcel reply = p0(data, 21);
        // The single result is read with dm5.a using rf5.CREATOR and cast to rf5.
        rf5 result = (rf5) dm5.a(reply, rf5.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void v(long value, String first, String second, String third) {
        Parcel data = q0();
        // The long comes first, then the three strings in order.
        data.writeLong(value);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        r0(data, 10);
    }
}
