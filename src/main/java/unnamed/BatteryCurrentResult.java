/*
 * Immutable value that pairs a current in mA with its BatterySample, an Estimate and the usedCC
 * flag, with equality and hashing over all four fields.
 */
package unnamed;

import com.prilanix.batterymeter.utils.battery.Estimate;

public final class BatteryCurrentResult {
    public final Estimate ccEstimate;
    public final int currentMa;
    public final BatterySample sample;
    public final boolean usedCC;

    public BatteryCurrentResult(int currentMa, BatterySample sample, Estimate ccEstimate, boolean usedCC) {
        this.currentMa = currentMa;
        this.sample = sample;
        this.ccEstimate = ccEstimate;
        this.usedCC = usedCC;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BatteryCurrentResult)) {
            return false;
        }
        BatteryCurrentResult other = (BatteryCurrentResult) obj;
        // Fields are compared in the order currentMa, sample, ccEstimate, usedCC; sample and
        // ccEstimate use their own equals.
        return this.currentMa == other.currentMa && this.sample.equals(other.sample) && this.ccEstimate.equals(other.ccEstimate) && this.usedCC == other.usedCC;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields with multiplier 31: ((currentMa*31 + sample hash)*31 + estimate
        // hash)*31 + Boolean hash. With currentMa 2, both object hashes 0 and usedCC false, this
        // gives 59582 + 1237 = 60819.
        return Boolean.hashCode(this.usedCC) + ((this.ccEstimate.hashCode() + ((this.sample.hashCode() + (Integer.hashCode(this.currentMa) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "BatteryCurrentResult(currentMa=" + this.currentMa + ", sample=" + this.sample + ", ccEstimate=" + this.ccEstimate + ", usedCC=" + this.usedCC + ")";
    }
}
