/*
 * Holds two untyped objects whose roles depend on the entry point that uses them. create stores a
 * name and a version string. f treats them as a request and the buffer to fill. The ad callbacks
 * treat them as a listener and a callback. f reads one chunk from the request's channel and
 * reports either that read or the end of the stream. The ad callbacks pass failures straight to
 * the listener and hand loaded ads to ry.c inside an ads_mobile_sdk.md task.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

public final class AdLoadBridge implements c5, qx5 {
    public final Object listener;
    public final Object callback;

    public AdLoadBridge(Object obj, Object obj2) {
        this.listener = obj;
        this.callback = obj2;
    }

    /**
     * Logs through v6.e and returns null when either string is null or empty. Name is checked
     * first, so when both are empty only the name message is logged.
     */
    public static AdLoadBridge create(String name, String version) {
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(version)) {
                return new AdLoadBridge(name, version);
            }
            v6.e("Version is null or empty");
            return null;
        }
        v6.e("Name is null or empty");
        return null;
    }

    @Override
    public void f() throws IOException {
        mx5 request = (mx5) this.listener;
        ByteBuffer byteBuffer = (ByteBuffer) this.callback;
        ReadableByteChannel readableByteChannel = request.n;
        org.chromium.net.impl.p executor = request.a;
        // -1 marks end of stream, and it stays -1 when the channel is null, so a missing channel
        // is handled like a finished one.
        int read = -1;
        if (readableByteChannel != null) {
            // request.w counts read attempts and is raised before the read, even if the read then
            // throws.
            request.w++;
            read = readableByteChannel.read(byteBuffer);
        }
        if (read != -1) {
            executor.a(new pv5(executor, request.o, byteBuffer), "onReadCompleted");
            return;
        }
        ReadableByteChannel readableByteChannel2 = request.n;
        if (readableByteChannel2 != null) {
            readableByteChannel2.close();
        }
        // compareAndSet from 5 to 7 lets disconnect and onSucceeded fire at most once, and only
        // from state 5; in any other state the channel is closed without notice.
        if (request.f.compareAndSet(5, 7)) {
            request.c(new ym5(2, request), "fireDisconnect");
            zy5 responseInfo = request.o;
            executor.b(new th5(executor, 1, responseInfo), "onSucceeded");
        }
    }

    @Override
    public void onAdFailedToLoad(z32 loadAdError) {
        ((c5) this.listener).onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded(Object obj) {
        bs adApiCall = (bs) obj;
        adApiCall.getClass();
        oh4.a.getClass();
        ry.c((sh0) ((ads_mobile_sdk.sg0) ads_mobile_sdk.z01.a()).u.get(), null, null,
                new ads_mobile_sdk.md((c5) this.listener, adApiCall, (r5) this.callback, null), 3);
    }
}
