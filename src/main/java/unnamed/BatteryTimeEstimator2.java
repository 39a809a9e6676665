/*
 * Holds start and end samples of time and battery level and derives a time estimate from their
 * ratio.
 */
package unnamed;

import com.prilanix.batterymeter.services.BatteryService;

import kotlinx.coroutines.Job;

public final class BatteryTimeEstimator2 {

    public long intervalMs;

    /** The running level-text animation, if any. */
    public Job chargeProgress;
    public long startTime;
    public long endTime;
    public float startLevel;
    public float endLevel;

    public Integer lastLevel;

    public final BatteryService service;

    public BatteryTimeEstimator2(BatteryService service) {
        this.service = service;
        this.intervalMs = 500L;
    }

    public final long getEstimatedTime() {
        long duration = this.startTime != 0 ? this.endTime - this.startTime : 60000;
        float level = this.endLevel - this.startLevel;
        if (this.startLevel == 0.0f) {
            level = 1.0f;
        }
        // Duration is 60000 ms until startTime is set, and the level change is forced to 1 while
        // startLevel is 0. For example, 60000 / 1 * 0.01 gives 600, and 60000 ms over a 2-point
        // rise gives 300.
        return (long) (((float) duration / level) * 0.01f);
    }
}
