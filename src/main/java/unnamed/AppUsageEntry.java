package unnamed;

import java.io.Serializable;

/**
 * One app of the usage list: foreground time, share of the total, last use, launches, its part of
 * the day's estimated drain (mAh, null without an estimate) and its stored drain rate (%/h, null
 * when none).
 */
public final class AppUsageEntry implements Versioned, Serializable {
    public final String packageName;
    public final long screenTime;
    public final double sharePercent;
    public final long lastUsed;
    public final Integer estimatedMah;
    public final int launches;
    public final Double drainRate;

    public AppUsageEntry(String packageName, long screenTime, double sharePercent, long lastUsed,
            Integer estimatedMah, int launches, Double drainRate) {
        this.packageName = packageName;
        this.screenTime = screenTime;
        this.sharePercent = sharePercent;
        this.lastUsed = lastUsed;
        this.estimatedMah = estimatedMah;
        this.launches = launches;
        this.drainRate = drainRate;
    }
}
