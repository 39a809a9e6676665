/*
 * Turns raw capacity numbers into a checked battery reading. create normalizes the current and
 * design capacities and returns null when either is missing or the pair is implausible. It drops
 * an out-of-range cycle count and wraps the rest in an immutable Reading. Reading.percent reports
 * current capacity as a share of design capacity, and equals and hashCode cover all three fields.
 */
package com.prilanix.batterymeter.utils.battery;

import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IntHashing;
import kotlin.math.MathKt;

public final class BatteryReadings {
    public static Reading create(Integer num, Integer num2, Integer num3) {
        Integer valueOf;
        Integer valueOf2;
        // Null, zero or negative input means no reading; the integer division truncates, so
        // 4500000 becomes 4500.
        if (num == null || num.intValue() <= 0) {
            valueOf = null;
        } else if (num.intValue() > 100000) {
            // values this large are taken to be in µAh
            valueOf = num.intValue() / 1000;
        } else {
            valueOf = num;
        }
        if (valueOf == null) {
            return null;
        }
        int intValue = valueOf.intValue();

        if (num2 == null || num2.intValue() <= 0) {
            valueOf2 = null;
        } else if (num2.intValue() > 100000) {
            // values this large are taken to be in µAh
            valueOf2 = num2.intValue() / 1000;
        } else {
            valueOf2 = num2;
        }
        if (valueOf2 == null) {
            return null;
        }
        int intValue2 = valueOf2.intValue();

        // Design capacity must end up within 1000..30000 mAh, otherwise there is no reading.
        if (intValue2 < 1000 || intValue2 > 30000) {
            return null;
        }
        double ratio = (double) intValue / intValue2;
        // Current capacity must be 40% to 115% of design: 3600/4000 = 0.9 passes, while 1500/4000
        // = 0.375 returns null.
        if (ratio < 0.4 || ratio > 1.15) {
            return null;
        }

        // A cycle count outside 1..5000 is dropped, but the reading itself is still returned.
        if (num3 != null && (num3.intValue() < 1 || num3.intValue() > 5000)) {
            num3 = null;
        }

        return new Reading(intValue, intValue2, num3);
    }

    public static final class Reading {
        public final int capacityMah;
        public final Integer cycleCount;
        public final int designMah;

        public Reading(int i, int i2, Integer num) {
            this.capacityMah = i;
            this.designMah = i2;
            this.cycleCount = num;
        }

        public final int percent() {
            // Rounds capacity*100/design and clamps it to 1..100; because ratios up to 1.15 pass,
            // 4300/4000 gives 107.5, which rounds to 108 and is shown as 100.
            return RangesKt.coerceIn(MathKt.roundToInt(((((double) this.capacityMah) * ((double) 100.0f)) / ((double) this.designMah))), 1, 100);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Reading)) {
                return false;
            }
            Reading reading = (Reading) obj;
            if (this.capacityMah != reading.capacityMah) {
                return false;
            }
            if (this.designMah != reading.designMah) {
                return false;
            }
            // The comparison handles null, so two readings that both lack a cycle count are equal.
            if (!Intrinsics.areEqual(this.cycleCount, reading.cycleCount)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int d = IntHashing.combine(this.designMah, Integer.hashCode(this.capacityMah) * 31, 31);
            Integer num = this.cycleCount;
            // A null cycle count adds 0, which stays consistent with equals treating two nulls as
            // equal.
            return d + (num == null ? 0 : num.hashCode());
        }

        @Override
        public final String toString() {
            StringBuilder b = new StringBuilder("Reading(capacityMah=").append(this.capacityMah).append(", designMah=").append(this.designMah).append(", cycleCount=");
            b.append(this.cycleCount);
            b.append(")");
            return b.toString();
        }
    }
}
