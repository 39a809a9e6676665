/*
 * Captures a holder, a value and a timestamp so a dispatch can run later. run reads the holder's
 * controller only when it runs, then passes the timestamp first and the value second.
 */
package unnamed;

public final class DeferredCall2 implements Runnable {
    public final StreamController.Holder holder;
    public final Object value;
    public final long timestamp;

    public DeferredCall2(StreamController.Holder holder, Object value, long timestamp) {
        this.holder = holder;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StreamController streamController = this.holder.controller;
        String tag = Flags.TAG;
        streamController.dispatch(this.timestamp, this.value);
    }
}
