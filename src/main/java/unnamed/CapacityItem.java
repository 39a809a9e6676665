/*
 * Immutable value of the battery health and capacity card: health percent, estimated and reference
 * mAh, level, session count, how the figure was obtained, and cycle data. equals and hashCode
 * cover every stored field, so a rebuilt card with the same values compares equal, and the fixed
 * stable id keeps it one entry whatever its values.
 */
package unnamed;

import java.util.Objects;

/** The battery health and capacity card. */
public final class CapacityItem implements ShareAppCardMarker {
    /**
     * The Integer fields may be null, and equals and hashCode go through Objects, so a null
     * matches only another null.
     */
    public final Integer healthPercent;
    public final Integer estimatedMah;
    public final Integer referenceMah;
    public final Integer batteryLevel;
    public final Integer totalSessions;
    public final boolean approximate;
    public final Integer daysSinceMeasured;
    public final boolean measuredCurrent;
    public final boolean measuredPhone;
    public final boolean estimatedCycles;
    public final int cycleCount;

    /** flags: Kotlin default-argument mask of the data class; the values are taken as given. */
    public CapacityItem(Integer healthPercent, Integer estimatedMah, Integer referenceMah, Integer batteryLevel,
            Integer totalSessions, boolean approximate, Integer daysSinceMeasured, boolean measuredCurrent,
            boolean measuredPhone, boolean estimatedCycles, int cycleCount, int flags) {
        // flags is not stored, so two items with the same values and different masks are equal.
        this.healthPercent = healthPercent;
        this.estimatedMah = estimatedMah;
        this.referenceMah = referenceMah;
        this.batteryLevel = batteryLevel;
        this.totalSessions = totalSessions;
        this.approximate = approximate;
        this.daysSinceMeasured = daysSinceMeasured;
        this.measuredCurrent = measuredCurrent;
        this.measuredPhone = measuredPhone;
        this.estimatedCycles = estimatedCycles;
        this.cycleCount = cycleCount;
    }

    @Override
    public long getStableId() {
        // The fixed id 101 is apart from ChargeTimeItem's 100 and ChargerComparisonItem's 103.
        return 101L;
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CapacityItem)) return false;
        CapacityItem c = (CapacityItem) o;
        return Objects.equals(healthPercent, c.healthPercent) && Objects.equals(estimatedMah, c.estimatedMah)
                && Objects.equals(referenceMah, c.referenceMah) && Objects.equals(batteryLevel, c.batteryLevel)
                && Objects.equals(totalSessions, c.totalSessions) && approximate == c.approximate
                && Objects.equals(daysSinceMeasured, c.daysSinceMeasured) && measuredCurrent == c.measuredCurrent
                && measuredPhone == c.measuredPhone && estimatedCycles == c.estimatedCycles && cycleCount == c.cycleCount;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal items always get equal
        // hashes.
        return Objects.hash(healthPercent, estimatedMah, referenceMah, batteryLevel, totalSessions, approximate,
                daysSinceMeasured, measuredCurrent, measuredPhone, estimatedCycles, cycleCount);
    }
}
