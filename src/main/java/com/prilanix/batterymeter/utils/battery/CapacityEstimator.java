/*
 * Estimates battery capacity in mAh from charge counter readings. A raw reading is scaled to µAh
 * by the stored counter multiplier, then extrapolated from its battery level to 100%.
 * buildCapacityInfo pairs a live estimate with a full-pack figure taken from a charging
 * benchmark's per-level counter maxima. saveCapacityStats persists that figure, the backend's
 * design capacity and their ratio into BatteryPrefs. The capacity computations return null or 0
 * until the counter multiplier has been initialized.
 */
package com.prilanix.batterymeter.utils.battery;

import java.util.Map;

import unnamed.BatteryPrefs;
import unnamed.BatteryUtils2;

/**
 * Battery capacity math from the charge counter and the battery level.
 */
public final class CapacityEstimator {
    /**
     * Bounds for the design-to-measured ratio stored as display_capacity_scale; a ratio outside
     * 0.2 to 5.0 is replaced by 1.0.
     */
    private static final float DISPLAY_SCALE_MIN = 0.2f;

    private static final float DISPLAY_SCALE_MAX = 5.0f;

    /** Measured vs design capacity, both in mAh. */
    public static final class CapacityInfo {
        /**
         * The current reading extrapolated to a full pack by convertToMah.
         */
        public final int measuredMah;

        /**
         * Full-pack figure from computeFullCapacityMah, or 0 when no benchmark data yields one.
         */
        public final int designMah;

        /**
         * Battery level that the measurement was extrapolated from.
         */
        public final int atLevel;
        public CapacityInfo(int measuredMah, int designMah, int atLevel) {
            this.measuredMah = measuredMah;
            this.designMah = designMah;
            this.atLevel = atLevel;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof CapacityInfo)) return false;
            CapacityInfo that = (CapacityInfo) other;
            if (this.measuredMah != that.measuredMah) return false;
            if (this.designMah != that.designMah) return false;
            return this.atLevel == that.atLevel;
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(measuredMah);
            result = 31 * result + Integer.hashCode(designMah);
            result = 31 * result + Integer.hashCode(atLevel);
            return result;
        }

        @Override
        public String toString() {
            return "CapacityInfo("
                    + "measuredMah=" + measuredMah + ", "
                    + "designMah=" + designMah + ", "
                    + "atLevel=" + atLevel
                    + ")";
        }
    }

    /**
     * Returns null when the level is below 1, the counter fails BatteryUtils2.isValid, the
     * multiplier is uninitialized, the counter is flagged suspect, or the extrapolated value is
     * not positive. A zero design figure still produces a result.
     */
    public static CapacityInfo buildCapacityInfo(
            ChargingBenchmarkParser.ChargingBenchmark benchmark,
            long counterUa,
            int level) {
        if (level < 1) return null;
        if (!BatteryUtils2.isValid(counterUa)) return null;
        if (!BatteryPrefs.isChargeCounterMultiplierInitialized()) return null;
        if (BatteryPrefs.isCounterSuspect()) return null;

        int measureMah = convertToMah(level, counterUa);
        if (measureMah <= 0) return null;
        int designMah = computeFullCapacityMah(benchmark);
        return new CapacityInfo(measureMah, designMah, level);
    }

    /**
     * Full pack mAh from the per-level charge counter maxima: the value at 100%,
     * else the nearest one within three levels of it, else the highest level up
     * to 100%, scaled to 100%.
     */
    public static int computeFullCapacityMah(ChargingBenchmarkParser.ChargingBenchmark benchmark) {
        if (!BatteryPrefs.isChargeCounterMultiplierInitialized()) return 0;

        if (benchmark != null && benchmark.maxQPerLevel != null) {
            // An empty map is handled like a missing one and goes straight to the final return of
            // 0.
            Map<Integer, Long> levels = benchmark.maxQPerLevel.isEmpty()
                    ? null
                    : benchmark.maxQPerLevel;
            if (levels != null) {
                Long qAt100 = levels.get(100);
                if (qAt100 == null) {
                    qAt100 = null;
                    // Searches outward from 100, checking below before above at each distance: 99,
                    // 101, 98, 102, 97, 103.
                    for (int offset = 1; offset < 4; offset++) {
                        Long below = levels.get(100 - offset);
                        if (below != null) {
                            qAt100 = below;
                            break;
                        }
                        Long above = levels.get(100 + offset);
                        if (above != null) {
                            qAt100 = above;
                            break;
                        }
                    }
                }
                // A found value that is zero or negative is not used; control falls through to the
                // highest-level search.
                if (qAt100 != null && qAt100 > 0) return convertToMah(100, qAt100);

                // Highest level in 1..100; the first one wins on ties
                Map.Entry<Integer, Long> highest = null;
                // Example: with maxima only at 80 and 90, the search above finds nothing, so 90 is
                // chosen and its counter is scaled by 100/90.
                for (Map.Entry<Integer, Long> entry : levels.entrySet()) {
                    int entryLevel = ((Number) entry.getKey()).intValue();
                    if (entryLevel < 1 || entryLevel > 100) continue;
                    if (highest == null || ((Number) highest.getKey()).intValue() < entryLevel) {
                        highest = entry;
                    }
                }
                if (highest != null) {
                    return convertToMah(((Number) highest.getKey()).intValue(), ((Number) highest.getValue()).longValue());
                }
            }
        }

        return 0;
    }

    /**
     * Persists the measured full capacity, the backend's published capacity
     * and the display capacity scale derived from them.
     */
    public static void saveCapacityStats(ChargingBenchmarkParser.ChargingBenchmark benchmark) {
        // Only a positive figure is written, so an earlier counter_full_mah survives a benchmark
        // without usable data.
        int freshFull = computeFullCapacityMah(benchmark);
        if (freshFull > 0) {
            BatteryPrefs.prefs
                    .edit()
                    .putInt("counter_full_mah", freshFull)
                    .apply();
        }

        if (benchmark != null && benchmark.designCapacityMah != null) {
            int backendMah = benchmark.designCapacityMah > 0
                    ? benchmark.designCapacityMah
                    : 0;
            if (backendMah > 0) {
                BatteryPrefs.prefs
                        .edit()
                        .putInt("backend_published_mah", backendMah)
                        .apply();
            }
        }

        int counterFull = BatteryPrefs.getCounterFullMah();
        // Returns without writing a scale when no positive full capacity is available, which
        // leaves any stored scale unchanged.
        if (counterFull <= 0) return;

        // A positive known capacity in µAh, divided by 1000, is taken as design mAh and wins over
        // backend_published_mah.
        long knownCapacityUah = BatteryPrefs.getKnownCapacityUah();
        int knownCapacityMah = knownCapacityUah > 0
                ? (int) (knownCapacityUah / 1000L)
                : 0;
        int publishedMah = BatteryPrefs.prefs.getInt(
                "backend_published_mah", 0);
        int designMah = knownCapacityMah > 0
                ? knownCapacityMah
                : (publishedMah > 0 ? publishedMah : 0);

        // Example: design 5000 and counterFull 4000 give 1.25. Design 5000 with counterFull 800
        // gives 6.25, which is above the maximum, so 1.0 is stored. With no design figure the
        // scale stays 1.0.
        float scale = 1.0f;
        if (designMah > 0 && counterFull > 0) {
            scale = (float) designMah / counterFull;
            if (scale < DISPLAY_SCALE_MIN || scale > DISPLAY_SCALE_MAX) {
                scale = 1.0f;
            }
        }
        BatteryPrefs.prefs
                .edit()
                .putFloat("display_capacity_scale", scale)
                .apply();
    }

    /**
     * Scales a raw charge counter reading taken at the given level to full pack mAh.
     */
    public static int convertToMah(int level, long counter) {
        // Example with multiplier 1 at level 50: a counter of 2,000,000 gives 2,000,000 * 100 / 50
        // / 1000 = 4000 mAh. Multiplying by 100 before dividing by the level keeps integer
        // precision.
        if (level < 1) return 0;
        if (!BatteryUtils2.isValid(counter)) return 0;

        long multiplier = BatteryPrefs.getChargeCounterMultiplier();
        // A positive multiplier scales the counter up; a negative one divides by its magnitude, so
        // -1000 turns 2,000,000 into 2000.
        long counterUa = multiplier > 0
                ? counter * multiplier
                : counter / -multiplier;
        // Taking the absolute value makes a negative counter yield the same magnitude; the long
        // result is cast to int only after both divisions.
        return (int) (Math.abs(counterUa) * 100 / level / 1000L);
    }
}
