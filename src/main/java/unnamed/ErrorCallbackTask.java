/*
 * One Runnable serving two callbacks, chosen by the type that the constructor used sets: type 0
 * reports an error to a listener, type 1 forwards a network result to the request's listener. The
 * fields are typed loosely (Object, Serializable) so that both variants can share them, and run
 * casts them back according to type.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public final class ErrorCallbackTask implements Runnable {

    /**
     * 0 from the first constructor, 1 from the second; any value other than 0 takes the default
     * branch in run.
     */
    public final int type;

    public ErrorCallbackTask(com.google.android.play.core.hsdp.service.b owner, String s, com.google.android.play.core.hsdp.service.j listener, int code, String msg) {
        this.type = 0;
        this.owner = owner;
        this.key = s;
        this.listener = listener;
        this.code = code;
        this.message = msg;
    }

    public final Object owner;
    public final Serializable key;
    public final int code;
    public final Serializable message;
    public final Object listener;

        public ErrorCallbackTask(NetworkRequest request, int i, Exception exc, byte[] bArr, Map listeners) {
            this.type = 1;
            this.owner = request;
            this.code = i;
            this.key = exc;
            this.message = bArr;
            this.listener = listeners;
        }

    @Override
    public final void run() {
    switch (type) {
        case 0:
            final com.google.android.play.core.hsdp.service.b owner2 = (com.google.android.play.core.hsdp.service.b)owner;
            final String key2 = (String)key;
            final com.google.android.play.core.hsdp.service.j callback = (com.google.android.play.core.hsdp.service.j)listener;
            final String value = (String)message;
            // The error bundle is built and delivered only when remove(key2, callback) returns
            // true, so the callback is not called when that removal does not succeed.
            if (owner2.c.c.remove(key2, callback)) {
        final Bundle bundle = new Bundle();
        bundle.putString("targetPackage", key2);
        bundle.putInt("errorCode", code);bundle.putString("errorMessage", value);
        callback.b.onError(bundle);
    }
            break;
    default:
            final NetworkRequest owner3 = (NetworkRequest)owner;
            // In this variant, key holds the Exception and message holds the byte array.
            owner3.listener.onResponse(code, (Exception)key, (byte[])message);
    }
  }
}
