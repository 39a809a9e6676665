/*
 * Immutable value of the charge-time card: benchmark minutes to 80% and to full, estimated watts,
 * report count, level, a cumulative-seconds series, live charging state with its ETA, and two
 * labels. equals and hashCode cover every stored field, so a rebuilt card with unchanged values
 * compares equal, and its fixed stable id, 100, keeps it one entry.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** The charge-time card: minutes to 80% and to full from the benchmark, with the live ETA. */
public final class ChargeTimeItem implements ShareAppCardMarker {
    public final Integer minutesTo80;
    public final Integer minutesToFull;
    /**
     * Objects.equals on this Float uses Float.equals, so two NaN values count as equal while 0.0
     * and -0.0 do not.
     */
    public final Float estimatedWatts;
    public final int reportCount;
    public final int level;
    /**
     * This list is compared with List.equals, element by element in order, so the same seconds
     * held in a new list still match.
     */
    public final List<Double> cumulativeSeconds;
    public final boolean isCharging;
    public final Integer etaMinutes;
    public final String chargeLabel;
    public final String usageLabel;
    public final boolean showPluggedBadge;

    /** flags: Kotlin default-argument mask of the data class; the values are taken as given. */
    public ChargeTimeItem(Integer minutesTo80, Integer minutesToFull, Float estimatedWatts, int reportCount, int level,
            List<Double> cumulativeSeconds, boolean isCharging, Integer etaMinutes, String chargeLabel,
            String usageLabel, boolean showPluggedBadge, int flags) {
        // flags is not stored and takes no part in equals.
        this.minutesTo80 = minutesTo80;
        this.minutesToFull = minutesToFull;
        this.estimatedWatts = estimatedWatts;
        this.reportCount = reportCount;
        this.level = level;
        this.cumulativeSeconds = cumulativeSeconds;
        this.isCharging = isCharging;
        this.etaMinutes = etaMinutes;
        this.chargeLabel = chargeLabel;
        this.usageLabel = usageLabel;
        this.showPluggedBadge = showPluggedBadge;
    }

    @Override
    public long getStableId() {
        return 100L;
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChargeTimeItem)) return false;
        ChargeTimeItem c = (ChargeTimeItem) o;
        return Objects.equals(minutesTo80, c.minutesTo80) && Objects.equals(minutesToFull, c.minutesToFull)
                && Objects.equals(estimatedWatts, c.estimatedWatts) && reportCount == c.reportCount && level == c.level
                && Objects.equals(cumulativeSeconds, c.cumulativeSeconds) && isCharging == c.isCharging
                && Objects.equals(etaMinutes, c.etaMinutes) && Objects.equals(chargeLabel, c.chargeLabel)
                && Objects.equals(usageLabel, c.usageLabel) && showPluggedBadge == c.showPluggedBadge;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares.
        return Objects.hash(minutesTo80, minutesToFull, estimatedWatts, reportCount, level, cumulativeSeconds,
                isCharging, etaMinutes, chargeLabel, usageLabel, showPluggedBadge);
    }
}
