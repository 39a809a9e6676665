/*
 * Immutable value describing a session: its battery phase, elapsed time, label, approximation
 * flag, wall-clock start and optional start level, with value-based equality, hashing and a
 * readable string form. equals, hashCode and toString each read all six fields, so any field added
 * has to be handled in all three to keep equal objects hashing alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
public final class ActiveSession {
    public final BatteryState phase;
    public final long elapsedMs;
    public final String label;
    public final boolean approximate;
    public final long startedAtWallMs;
    public final Integer startLevel;

    public ActiveSession(BatteryState phase, long elapsedMs, String label, boolean approximate, long startedAtWallMs, Integer startLevel) {
        this.phase = phase;
        this.elapsedMs = elapsedMs;
        this.label = label;
        this.approximate = approximate;
        this.startedAtWallMs = startedAtWallMs;
        this.startLevel = startLevel;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActiveSession)) return false;
        ActiveSession other = (ActiveSession) o;
        // label must be non-null because it is compared with equals. startLevel may be null and is
        // compared through Intrinsics.areEqual.
        return phase == other.phase
                && elapsedMs == other.elapsedMs
                && label.equals(other.label)
                && approximate == other.approximate
                && startedAtWallMs == other.startedAtWallMs
                && Intrinsics.areEqual(startLevel, other.startLevel);
    }

    @Override
    public final int hashCode() {
        // The running hash starts as phase.hashCode() times 31 and passes through one combiner per
        // field in declaration order, each given 31 as the multiplier. A null phase makes this
        // line throw.
        int k = BooleanHashing.combine(
                StringHashing.combine(
                        LongHashing.combine(phase.hashCode() * 31, elapsedMs, 31),
                        label, 31),
                31, approximate);
        int offset = LongHashing.combine(k, startedAtWallMs, 31);
        Integer startLevel = this.startLevel;
        // A null startLevel adds nothing, so null and a start level of 0 hash the same. equals
        // still tells them apart.
        return startLevel == null ? offset : offset + startLevel.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActiveSession(phase=");
        sb.append(phase);
        sb.append(", elapsedMs=");
        sb.append(elapsedMs);
        sb.append(", label=");
        sb.append(label);
        sb.append(", approximate=");
        sb.append(approximate);
        LongFieldAppender.append(sb, ", startedAtWallMs=", startedAtWallMs, ", startLevel=");
        sb.append(startLevel);
        sb.append(")");
        return sb.toString();
    }
}
