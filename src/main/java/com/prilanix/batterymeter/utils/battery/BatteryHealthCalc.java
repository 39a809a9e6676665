package com.prilanix.batterymeter.utils.battery;

import java.util.Map;

import unnamed.BatteryPrefs;
import unnamed.BatteryUtils2;

/**
 * Calculates battery health from MaxQ data or from an instant charge estimate.
 */
public final class BatteryHealthCalc
{
    /**
     * Value object for one health estimate. levelsUsed holds the SoC level the estimate was taken
     * at.
     */
    public static final class HealthResult
    {
        public final int healthPercent;
        public final int estimatedCapacityMah;
        public final int referenceCapacityMah;
        public final int levelsUsed;

        public HealthResult(int healthPercent, int estimatedCapacityMah,
                            int referenceCapacityMah, int levelsUsed)
        {
            this.healthPercent = healthPercent;
            this.estimatedCapacityMah = estimatedCapacityMah;
            this.referenceCapacityMah = referenceCapacityMah;
            this.levelsUsed = levelsUsed;
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if (!(o instanceof HealthResult)) {
                return false;
            }
            HealthResult other = (HealthResult) o;
            if (healthPercent != other.healthPercent) {
                return false;
            }
            if (estimatedCapacityMah != other.estimatedCapacityMah) {
                return false;
            }
            if (referenceCapacityMah != other.referenceCapacityMah) {
                return false;
            }
            return levelsUsed == other.levelsUsed;
        }

        @Override
        public final int hashCode()
        {
            int result = Integer.hashCode(healthPercent);
            result = result * 31 + Integer.hashCode(estimatedCapacityMah);
            result = result * 31 + Integer.hashCode(referenceCapacityMah);
            result = result * 31 + Integer.hashCode(levelsUsed);
            return result;
        }

        @Override
        public final String toString()
        {
            return "HealthResult(healthPercent=" + healthPercent + ", estimatedCapacityMah=" + estimatedCapacityMah
                    + ", referenceCapacityMah=" + referenceCapacityMah + ", levelsUsed=" + levelsUsed + ")";
        }
    }

    /**
     * Estimate battery health from MaxQ data and accumulated rawQ.
     *
     * @param maxQPerLevel   MaxQ per SoC level
     * @param rawQ           accumulated charge
     * @param currentLevel   current SoC level
     * @param apiCapacityMah reference capacity in mAh used to scale the estimate, may be null
     * @return HealthResult or null if insufficient data
     */
    public static HealthResult estimateFromMaxQ(
            Map<Integer, Long> maxQPerLevel,
            long rawQ,
            int currentLevel,
            Integer apiCapacityMah)
    {
        if (BatteryPrefs.isCcBroken()) return null;
        if (currentLevel < 20) return null;   // too low, unreliable
        if (!BatteryUtils2.isValid(rawQ)) return null;  // no meaningful charge

        // Try exact level, then neighbors
        Long maxQ = maxQPerLevel.get(currentLevel);
        // Searches outward to distance 2. At each distance the lower level is tried before the
        // higher one, so with both 49 and 51 present at level 50, the value at 49 wins.
        if (maxQ == null) {
            // Try +-2 neighbors
            for (int delta = 1; delta < 3; delta++)
            {
                Long low  = maxQPerLevel.get(currentLevel - delta);
                Long high = maxQPerLevel.get(currentLevel + delta);
                if (low != null)
                {
                    maxQ = low;
                    break;
                }
                if (high != null)
                {
                    maxQ = high;
                    break;
                }
            }
        }

        // A non-positive maxQ would make the division below meaningless, so it is rejected here.
        if (maxQ == null || maxQ <= 0) return null;

        // health% = rawQ / maxQ_at_this_level * 100
        int healthPercent = (int) ((double) rawQ / maxQ * 100.0);
        // Worked numbers: rawQ 3000 and maxQ 4000 give 75. rawQ above maxQ is capped at 100
        // instead of reporting over 100%.
        healthPercent = Math.min(healthPercent, 100);

        // SANITY: health must be realistic — even heavily degraded batteries >= 25%
        if (healthPercent < 25) return null;

        // Stays 0 when no positive reference capacity is given. The health percentage is still
        // returned in that case.
        int estimatedMah = 0;
        if (apiCapacityMah != null && apiCapacityMah > 0)
        {
            // Scale using the reference capacity
            estimatedMah = (int) ((long) apiCapacityMah * healthPercent / 100L);
        }

        android.util.Log.d("BatteryHealthCalc", "MaxQ: level=" + currentLevel + "%, rawQ=" + rawQ + ", maxQ=" + maxQ + ", health=" + healthPercent + "%");

        // A null reference is stored as 0.
        return new HealthResult(healthPercent, estimatedMah,
                apiCapacityMah != null ? apiCapacityMah : 0, currentLevel);
    }

    /**
     * Instant estimation: rawQ scaled by the charge counter multiplier and extrapolated
     * to 100%, compared with a reference capacity.
     *
     * @param chargeCounterUah reference capacity in mAh
     * @param rawQ             accumulated charge
     * @param currentLevel     current SoC level
     * @return HealthResult or null if insufficient data
     */
    public static HealthResult estimateFromCurrent(int chargeCounterUah, long rawQ, int currentLevel)
    {
        if (BatteryPrefs.isCcBroken()) return null;
        // A non-positive reference would otherwise divide by zero in the health ratio below.
        if (chargeCounterUah <= 0 || currentLevel < 20) return null;
        if (!BatteryUtils2.isValid(rawQ)) return null;

        if (!BatteryPrefs.isChargeCounterMultiplierInitialized()) {
            android.util.Log.d("BatteryHealthCalc", "CC multiplier not initialized");
            return null;
        }

        // Worked numbers: multiplier 2, rawQ 1,500,000, level 50 gives 3,000,000 * 100 / 50 / 1000
        // = 6000 mAh. Against a reference of 5000 that is 120%, capped to 100.
        long multiplier = BatteryPrefs.getChargeCounterMultiplier();
        // A positive multiplier scales rawQ up, a negative one divides it
        int estimatedMah = (int) (Math.abs(multiplier > 0L ? multiplier * rawQ : rawQ / -multiplier)
                * 100L / currentLevel / 1000L);

        // A zero or negative extrapolation yields no result rather than a 0% health.
        if (estimatedMah > 0)
        {
            // SANITY: Check if health ratio is realistic (>= 25%)
            int healthPercent = (int) ((long) estimatedMah * 100 / chargeCounterUah);
            if (healthPercent > 100) healthPercent = 100;
            if (healthPercent < 25) return null;

            android.util.Log.d("BatteryHealthCalc", "Instant: level=" + currentLevel + "%, q=" + rawQ + ", estimated=" + estimatedMah +
                    "mAh, ref=" + chargeCounterUah + "mAh, health=" + healthPercent + "%");

            return new HealthResult(healthPercent, estimatedMah, chargeCounterUah, currentLevel);
        }

        return null;
    }
}
