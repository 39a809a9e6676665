/*
 * Reports status -1 to the listener inside a trace section and ends the section whether or not the
 * call throws. If endSection itself fails, that error is attached as suppressed to the original
 * one.
 */
package unnamed;

import android.os.Trace;

public final class StatusCallbackRunnable implements Runnable {
    public final ForwardingStatusListener callback;

    public StatusCallbackRunnable(org.chromium.net.impl.f owner, ForwardingStatusListener listener) {
        this.callback = listener;
    }

    @Override
    public final void run() {
        TraceSection.beginSection("");
        try {
            this.callback.onStatus(-1);
        } catch (Throwable e) {
            try {
                Trace.endSection();
            } catch (Throwable e1) {
                e.addSuppressed(e1);
            }
            throw e;
        }
        Trace.endSection();
    }
}
