/*
 * Deferred repository step that clears a set of entries and registers a callback to mature after a
 * delay, using the scheduler's store and clock; call() does both and returns null.
 */
package unnamed;

/**
 * Removes the given entries and stores the callback for the time after the delay.
 */
public final class TaskWithDelay implements Repository.ResultProvider {
    public final RepositoryOwner scheduler;
    public final Iterable workIds;
    public final RepositorySource callback;
    public final long delayMillis;

    public TaskWithDelay(
            RepositoryOwner scheduler,
            Iterable workIds,
            RepositorySource callback,
            long delayMillis) {
        this.scheduler = scheduler;
        this.workIds = workIds;
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object call() {
        RepositoryOwner scheduler = this.scheduler;
        BatteryStore tracker = scheduler.store;
        Iterable workIds = this.workIds;
        tracker.removeEntries(workIds);
        long delayMillis = this.delayMillis;
        // Maturation time is the clock's current value plus the delay; for example, a clock at
        // 10000 with a delay of 500 gives 10500.
        long maturationTime = scheduler.clock.now() + delayMillis;
        tracker.putEntry(maturationTime, this.callback);
        return null;
    }
}
