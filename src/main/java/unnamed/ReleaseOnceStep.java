/*
 * Completes by decrementing a shared counter at most once, guarded by an AtomicBoolean, and
 * returns the empty result.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReleaseOnceStep implements AsyncStep {
    public Object counterHolder;
    public Object released;

    @Override
    public Object complete(SuspendContext context) {
        // getAndSet lets only the first caller on any thread decrement; both fields must already
        // hold the expected types.
        if (!((AtomicBoolean) this.released).getAndSet(true)) {
            ads_mobile_sdk.gv1 counter = (ads_mobile_sdk.gv1) ((ads_mobile_sdk.ao) this.counterHolder).a;
            counter.c = counter.b.decrementAndGet();
        }
        return VoidResult.INSTANCE;
    }
}
