/*
 * Runs a wrapped task with the thread's traffic stats tag set to trafficTag, and the stats UID as
 * well when useUidTag is set, then restores the previous state.
 */
package unnamed;

import android.net.TrafficStats;

import org.chromium.net.ThreadStatsUid;

public final class TaggedRunnable implements Runnable {
    public final Runnable task;
    public final int trafficTag;
    public final boolean useUidTag;
    public final int uid;

    public TaggedRunnable(int trafficTag, boolean useUidTag, int uid, Runnable task) {
        this.trafficTag = trafficTag;
        this.useUidTag = useUidTag;
        this.uid = uid;
        this.task = task;
    }

    @Override
    public final void run() {
        int oldTag = TrafficStats.getThreadStatsTag();
        TrafficStats.setThreadStatsTag(this.trafficTag);
        if (this.useUidTag) {
            ThreadStatsUid.set(this.uid);
        }
        // The finally block clears the UID and restores the old tag even if the task throws, so
        // the thread does not keep them for later work.
        try {
            this.task.run();
        } finally {
            if (this.useUidTag) {
                ThreadStatsUid.clear();
            }
            TrafficStats.setThreadStatsTag(oldTag);
        }
    }
}
