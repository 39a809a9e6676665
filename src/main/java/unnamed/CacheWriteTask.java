/*
 * Writes a key and timestamp into the tracker's cache writer when run, skipping the write only if
 * the tracker's storage exists and is already closed; a null storage does not stop it.
 */
package unnamed;

public final class CacheWriteTask implements Runnable {
    public final ImageTracker tracker;
    public final long timestamp;
    public final String key;

    public CacheWriteTask(ImageTracker tracker, long timestamp, String key) {
        this.tracker = tracker;
        this.timestamp = timestamp;
        this.key = key;
    }

    @Override
    public final void run() {
        TrackerState state = tracker.state;
        Storage storage = state.storage;
        if (storage != null && storage.closed.get()) {
            return;
        }
        state.cache.writer.write(key, timestamp);
    }
}
