/*
 * Immutable battery reading made of display text, a fraction and charging and plugged-in flags.
 * Equality, hashing and printing all use all four fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryPercentUpdate {
    public final float fraction;
    public final boolean isCharging;
    public final boolean isPluggedIn;
    public final String percentText;

    public BatteryPercentUpdate(String percentText, float fraction, boolean isCharging, boolean isPluggedIn) {
        // Null check: a null percentText throws NullPointerException here, so hashCode can
        // dereference it later without a check.
        percentText.getClass();
        this.percentText = percentText;
        this.fraction = fraction;
        this.isCharging = isCharging;
        this.isPluggedIn = isPluggedIn;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BatteryPercentUpdate) {
            BatteryPercentUpdate batteryPercentUpdate = (BatteryPercentUpdate) obj;
            // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, which matches
            // Float.hashCode.
            if (Intrinsics.areEqual(this.percentText, batteryPercentUpdate.percentText) && Float.compare(this.fraction, batteryPercentUpdate.fraction) == 0 && this.isCharging == batteryPercentUpdate.isCharging && this.isPluggedIn == batteryPercentUpdate.isPluggedIn) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For example "A" (hash 65),
        // 0.0f (hash 0), false, false gives (65*31+0)*31 = 62465, then (62465+1237)*31 = 1974762,
        // then +1237 = 1975999.
        int result = (this.percentText.hashCode() * 31 + Float.hashCode(this.fraction)) * 31;
        result = (result + Boolean.hashCode(this.isCharging)) * 31;
        return result + Boolean.hashCode(this.isPluggedIn);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BatteryPercentUpdate(percentText=");
        sb.append(this.percentText);
        sb.append(", fraction=");
        sb.append(this.fraction);
        sb.append(", isCharging=");
        sb.append(this.isCharging);
        sb.append(", isPluggedIn=");
        sb.append(this.isPluggedIn);
        sb.append(")");
        return sb.toString();
    }
}
