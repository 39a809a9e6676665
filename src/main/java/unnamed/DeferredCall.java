/*
 * A Runnable that captures a CallInfo, a timestamp and a force flag, and when run registers the
 * info with its owner and then executes it, always in that order.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final CallInfo target;
    public final long timestamp;
    public final boolean force;
    public final CallHandler owner;

    public DeferredCall(CallHandler owner, CallInfo info, long timestamp, boolean force) {
        this.target = info;
        this.timestamp = timestamp;
        this.force = force;
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallInfo info = target;
        owner.register(info);
        owner.execute(info, timestamp, force);
    }
}
