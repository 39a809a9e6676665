/*
 * Runnable that records one screen transition. run removes screen_name and screen_class from the
 * params bundle, builds "screen_view" event parameters through the tracker host's EventUtils after
 * checking that it is initialized, and passes them to logScreenView with the from and to screens,
 * the timestamp and true.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ScreenViewTask implements Runnable {
    public final Bundle params;
    public final ScreenInfo from;
    public final ScreenInfo to;
    public final long timestamp;
    public final ScreenTracker eventManager;


    public ScreenViewTask(ScreenTracker eventManager, Bundle params, ScreenInfo from, ScreenInfo to, long timestamp) {
        this.params = params;
        this.from = from;
        this.to = to;
        this.timestamp = timestamp;
        // A null tracker fails at construction rather than when the task runs.
        Objects.requireNonNull(eventManager);
        this.eventManager = eventManager;
    }

    @Override
    public final void run() {
        final Bundle bundle = this.params;
        // The removals act on the bundle passed to the constructor itself, so the caller's bundle
        // loses these two keys.
        bundle.remove("screen_name");
        bundle.remove("screen_class");
        ScreenTracker tracker = this.eventManager;
        EventUtils eventUtils = ((ServiceImpl) tracker.host).eventUtils;
        ServiceImpl.checkInitialized(eventUtils);
        final Bundle bundle2 = eventUtils.buildEventParams("screen_view", bundle, null, false);
        tracker.logScreenView(from, to, timestamp, true, bundle2);
    }
}
