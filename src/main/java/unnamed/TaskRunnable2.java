/*
 * Runnable with two behaviours chosen by kind. Kind 0 runs first as a Runnable and passes any
 * Exception to q on the owning pt0.a's outer object. Any other kind treats first as an al3 loader
 * and second as an lx2 future. It runs the callback on the future and times the call. It then
 * reports the latency or the error through the facade, and on success stores a string built from
 * the future into loader.h.
 */
package unnamed;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable2(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Runnable task = (Runnable) first;
                pt0.a owner = (pt0.a) second;
                try {
                    task.run();
                } catch (Exception e) {
                    owner.this$0.q(e);
                }
                break;
            default:
                ads_mobile_sdk.al3 loader = (ads_mobile_sdk.al3) first;
                final ads_mobile_sdk.lx2 expectedFuture = (ads_mobile_sdk.lx2) second;
                ads_mobile_sdk.i44 callback = loader.a;
                callback.getClass();
                fo4 adLoadFacade = callback.c;
                long startTimeMillis = System.currentTimeMillis();
                loaded: {
                    try {
                        callback.a(callback.a(expectedFuture));
                        // On success the latency is recorded with code 3000. A g44 is reported
                        // with its own code a, and any other Exception with 4010.
                        long responseLatencyMillis = System.currentTimeMillis() - startTimeMillis;
                        ads_mobile_sdk.hw1 adLoadTimeStatsFacade = (ads_mobile_sdk.hw1) ((ads_mobile_sdk.ka) adLoadFacade).a;
                        adLoadTimeStatsFacade.a(3000, responseLatencyMillis, null, null);
                        new ss3<>().a(Boolean.TRUE);
                        break loaded;
                    } catch (ads_mobile_sdk.g44 loadError) {
                        long responseLatencyMillis2 = System.currentTimeMillis() - startTimeMillis;
                        adLoadFacade.a(loadError.a, responseLatencyMillis2, loadError);
                    } catch (Exception exception) {
                        adLoadFacade.a(4010, System.currentTimeMillis() - startTimeMillis, exception);
                    }
                    // Only reached after a catch, so each reported failure is then thrown as
                    // cu0(2). On success the labeled break skips over it.
                    throw new cu0(2);
                }
                loader.h.set("2.996215036." + expectedFuture.a.y());
                break;
        }
    }
}
