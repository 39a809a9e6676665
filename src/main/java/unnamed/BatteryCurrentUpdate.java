/*
 * Immutable value that pairs a current reading in milliamps with a power in watts; it is compared
 * and hashed by both fields.
 */
package unnamed;

public final class BatteryCurrentUpdate {

    public final int currentNowMa;

    public final float watts;

    public BatteryCurrentUpdate(int mA, float watts) {
        this.currentNowMa = mA;
        this.watts = watts;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BatteryCurrentUpdate)) {
            return false;
        }
        BatteryCurrentUpdate other = (BatteryCurrentUpdate) obj;
        if (this.currentNowMa != other.currentNowMa) {
            return false;
        }
        // Float.compare is used instead of == so that a NaN watts equals itself and 0.0 stays
        // distinct from -0.0, consistent with Float.hashCode.
        return Float.compare(this.watts, other.watts) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.currentNowMa);
        // Standard 31-multiplier combination of the two field hashes.
        return (result * 31) + Float.hashCode(this.watts);
    }

    @Override
    public final String toString() {
        return "BatteryCurrentUpdate(currentNowMa=" + this.currentNowMa + ", watts=" + this.watts + ")";
    }
}
