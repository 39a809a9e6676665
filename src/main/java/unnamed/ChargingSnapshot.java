/*
 * Immutable value object of five fields that is compared, hashed and printed field by field in the
 * style of a Kotlin data class. startLevel is the only field handled as nullable; label is assumed
 * non-null because equals and hashCode both call methods on it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ChargingSnapshot {
    public final String label;
    public final long elapsedMs;
    public final long startedAtWallMs;
    public final boolean approximate;
    public final Integer startLevel;

    public ChargingSnapshot(final long elapsedMs, final String label, final boolean approximate, final long startedAtWallMs, final Integer startLevel) {
        this.elapsedMs = elapsedMs;
        this.label = label;
        this.approximate = approximate;
        this.startedAtWallMs = startedAtWallMs;
        this.startLevel = startLevel;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ChargingSnapshot)) {
            return false;
        } else {
            final ChargingSnapshot that = (ChargingSnapshot) other;
            // Fields are checked one at a time and the first mismatch returns false.
            if (this.elapsedMs != that.elapsedMs) {
                return false;
            } else if (!this.label.equals(that.label)) {
                return false;
            } else if (this.approximate != that.approximate) {
                return false;
            } else if (this.startedAtWallMs != that.startedAtWallMs) {
                return false;
            } else {
                // areEqual treats two null start levels as equal.
                return Intrinsics.areEqual(this.startLevel, that.startLevel);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each field's hash is added and the sum multiplied by 31, except after the last field; a
        // null startLevel adds 0, and overflow wraps silently.
        int result = Long.hashCode(this.elapsedMs);

        result = (result * 31 + this.label.hashCode()) * 31;
        result = (result + Boolean.hashCode(this.approximate)) * 31;
        result = (result + Long.hashCode(this.startedAtWallMs)) * 31;
        Integer startLevel = this.startLevel;
        return result + (startLevel == null ? 0 : startLevel.hashCode());
    }

    @Override
    public String toString() {
        long elapsedMs = this.elapsedMs;
        String label = this.label;

        boolean approximate = this.approximate;
        long startedAtWallMs = this.startedAtWallMs;
        Integer startLevel = this.startLevel;
        return "ChargingSnapshot(elapsedMs=" + elapsedMs + ", label=" + label + ", approximate=" + approximate + ", startedAtWallMs=" + startedAtWallMs + ", startLevel=" + startLevel + ")";
    }
}
