/*
 * Estimates battery capacity and health by running the sources in estimate in a fixed order, with
 * most steps returning as soon as they produce a value: a fresh OEM reading, the cycle-count
 * health curve, the SOC counter ratio, the best recent daily capacity from the health trend, a
 * best-ever or benchmark capacity, the MaxQ or instant charge-counter estimate from
 * BatteryHealthCalc, and the cycle curve once more. Every step reads stored state from
 * BatteryPrefs plus the optional benchmark data, so the same call can give a different result
 * after those values change. The helper chains fallbackDesignMah, resolveCapacityFallback and
 * resolveCapacityWithDefault each return the first positive capacity from an ordered list of
 * sources. Each result is packed into CapacityResult, whose last constructor argument is a bit
 * mask that sets its source flags.
 */
package com.prilanix.batterymeter.utils.battery;

import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import kotlin.math.MathKt;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.BatteryPrefs;
import kotlin.Pair;
import unnamed.HealthPercent;
import unnamed.HealthSample;
import unnamed.HistoryComparator;

/**
 * Оценка ёмкости/здоровья батареи: каскад способов, каждый шаг либо возвращает
 * результат, либо передаёт дальше.
 */
public final class CapacityEstimator2
{

    // ===================== RESULT DATA CLASSES =====================

    public static final class CapacityResult
    {
        /**
         * Reported capacity. It is 0 in the MaxQ/instant-CC step and may be scaled by
         * display_capacity_scale in the history and best-ever steps.
         */
        public final int capacityMah;
        public final int designMah;
        /**
         * Здоровье батареи (0..100), может быть null.
         */
        public final Integer healthPercent;
        /**
         * In every call in this file this receives the designMah computed by fallbackDesignMah at
         * the start of estimate.
         */
        public final int healthBasisMah;
        /**
         * True only for results from the best-ever/CapacityInfo step and the MaxQ/instant-CC step.
         */
        public final boolean approximate;
        /**
         * Set to 100 by the OEM, SOC, history and cycle steps. Otherwise it holds the stored
         * best-capacity level or the pReadings value passed to estimate.
         */
        public final int measuredAtLevel;
        public final Integer lastMeasuredDaysAgo;  // null = сегодня/недавно, >= 1 = сколько дней назад (для best-ever)
        public final long measuredTime;            // время измерения (epoch ms), 0 если нет

        public final boolean fromCurrent;
        public final boolean fromPhone;
        public final boolean fromCycles;
        public final int cycles;           // 0 если нет

        /**
         * A set bit 0x200 / 0x400 / 0x800 in defaultsMask turns fromCurrent / fromPhone / fromCycles off,
         * a set bit 0x1000 replaces cycles with 0.
         */
        public CapacityResult(int capacityMah, int designMah, Integer healthPercent,
                              int healthBasisMah, boolean approximate,
                              int measuredAtLevel, Integer lastMeasuredDaysAgo, long measuredTime,
                              int cycles, int defaultsMask)
        {
            this.capacityMah = capacityMah;
            this.designMah = designMah;
            this.healthPercent = healthPercent;
            this.healthBasisMah = healthBasisMah;
            this.approximate = approximate;
            this.measuredAtLevel = measuredAtLevel;
            this.lastMeasuredDaysAgo = lastMeasuredDaysAgo;
            this.measuredTime = measuredTime;
            // Worked example: the mask 7680 is 0x1E00 = 0x1000 | 0x800 | 0x400 | 0x200, so it
            // turns off all three flags and forces cycles to 0. The mask 1536 is 0x600, so it
            // leaves fromCycles true and keeps cycles.
            this.fromCurrent = (defaultsMask & 0x200) == 0;
            this.fromPhone = (defaultsMask & 0x400) == 0;
            this.fromCycles = (defaultsMask & 0x800) == 0;
            this.cycles = (defaultsMask & 0x1000) == 0 ? cycles : 0;
        }

        @Override
        public final boolean equals(Object o)
        {
            // Compares every stored field, so results that differ only in measuredTime or in the
            // flags are unequal.
            if (this != o) {
                if (o instanceof CapacityResult) {
                    CapacityResult other = (CapacityResult) o;
                    if (capacityMah == other.capacityMah && designMah == other.designMah
                            && Objects.equals(healthPercent, other.healthPercent)
                            && healthBasisMah == other.healthBasisMah && approximate == other.approximate
                            && measuredAtLevel == other.measuredAtLevel
                            && Objects.equals(lastMeasuredDaysAgo, other.lastMeasuredDaysAgo)
                            && measuredTime == other.measuredTime && fromCurrent == other.fromCurrent
                            && fromPhone == other.fromPhone && fromCycles == other.fromCycles
                            && cycles == other.cycles) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode()
        {
            // Mixes the same fields that equals compares, plus one constant term, so equal results
            // always hash alike.
            int result = Integer.hashCode(capacityMah);
            result = result * 31 + Integer.hashCode(designMah);
            result = result * 31 + (healthPercent == null ? 0 : healthPercent.hashCode());
            result = result * 31 + Integer.hashCode(healthBasisMah);
            result = result * 31 + Boolean.hashCode(approximate);
            // manual is always false
            result = result * 31 + Boolean.hashCode(false);
            result = result * 31 + Integer.hashCode(measuredAtLevel);
            result = result * 31 + (lastMeasuredDaysAgo == null ? 0 : lastMeasuredDaysAgo.hashCode());
            result = result * 31 + Long.hashCode(measuredTime);
            result = result * 31 + Boolean.hashCode(fromCurrent);
            result = result * 31 + Boolean.hashCode(fromPhone);
            result = result * 31 + Boolean.hashCode(fromCycles);
            result = result * 31 + Integer.hashCode(cycles);
            return result;
        }

        @Override
        public final String toString()
        {
            return "Result(capacityMah=" + capacityMah + ", designMah=" + designMah + ", healthPercent=" + healthPercent
                    + ", healthBasisMah=" + healthBasisMah + ", approximate=" + approximate
                    + ", manual=false, measuredAtLevel=" + measuredAtLevel + ", lastMeasuredDaysAgo=" + lastMeasuredDaysAgo
                    + ", measuredTime=" + measuredTime + ", fromCurrent=" + fromCurrent + ", fromPhone=" + fromPhone
                    + ", fromCycles=" + fromCycles + ", cycles=" + cycles + ")";
        }
    }

    public static final class CycleMeasurement
    {
        /**
         * Holds the value read from the cycle curve, already rounded and clamped to 1..100 when it
         * comes from interpolation.
         */
        public final int healthPercent;
        /**
         * Despite its name, this holds whichever capacity basis estimateFromCycles resolved. When
         * the SOC counter is off, that can be the full-charge capacity.
         */
        public final int designMah;
        public final int cycles;

        public CycleMeasurement(int healthPercent, int designMah, int cycles)
        {
            this.healthPercent = healthPercent;
            this.designMah = designMah;
            this.cycles = cycles;
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CycleMeasurement)) {
                return false;
            }
            CycleMeasurement other = (CycleMeasurement) o;
            if (healthPercent != other.healthPercent) {
                return false;
            }
            if (designMah != other.designMah) {
                return false;
            }
            return cycles == other.cycles;
        }

        @Override
        public final int hashCode()
        {
            int result = Integer.hashCode(healthPercent);
            result = result * 31 + Integer.hashCode(designMah);
            result = result * 31 + Integer.hashCode(cycles);
            return result;
        }

        @Override
        public final String toString()
        {
            return "CycleMeasurement(healthPercent=" + healthPercent + ", designMah=" + designMah
                    + ", cycles=" + cycles + ")";
        }
    }

    /**
     * Результат SOC Counter измерения.
     * capacityMah = designMah * min(healthFraction, 1.0)
     */
    public static final class SocMeasurement
    {
        /**
         * May exceed 1.0 once the correction factor in trySoc is applied. capacityMah clamps the
         * fraction to 1.0, but this field keeps the unclamped value.
         */
        public final double healthFraction;    // дробное здоровье
        /**
         * trySoc stores its referenceMah here, not the value from fallbackDesignMah.
         */
        public final int designMah;            // designMah на момент измерения
        public final int capacityMah;          // рассчитанная ёмкость в mAh

        public SocMeasurement(double healthFraction, int designMah, int capacityMah)
        {
            this.healthFraction = healthFraction;
            this.designMah = designMah;
            this.capacityMah = capacityMah;
        }

        @Override
        public final boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SocMeasurement)) {
                return false;
            }
            SocMeasurement other = (SocMeasurement) o;
            if (Double.compare(healthFraction, other.healthFraction) != 0) {
                return false;
            }
            if (designMah != other.designMah) {
                return false;
            }
            return capacityMah == other.capacityMah;
        }

        @Override
        public final int hashCode()
        {
            int result = Double.hashCode(healthFraction);
            result = result * 31 + Integer.hashCode(designMah);
            result = result * 31 + Integer.hashCode(capacityMah);
            return result;
        }

        @Override
        public final String toString()
        {
            return "SocMeasurement(healthFraction=" + healthFraction + ", designMah=" + designMah
                    + ", capacityMah=" + capacityMah + ")";
        }
    }

    // ===================== CORE ORCHESTRATION =====================

    public static CapacityResult estimate(ChargingBenchmarkParser.ChargingBenchmark benchData,
                                          long rawQ, int pReadings)
    {
        // Computed once. Every step below passes it as healthBasisMah, and it is the design value
        // HealthPercent uses.
        int designMah = fallbackDesignMah(benchData);
        long nowMs = System.currentTimeMillis();

        // ===================== 0. OEM: capacity_now / capacity_full_design =====================
        // OEM reading is used while it is no older than 30 days
        {
            int oemMah = BatteryPrefs.prefs.getInt("oem_capacity_mah_v1", 0);
            int oemDesign = BatteryPrefs.prefs.getInt("oem_design_mah_v1", 0);
            boolean oemFresh = false;
            if (oemMah > 0 && oemDesign > 0) {
                // Measured against the stored reading time. A reading time later than now gives a
                // negative age, which counts as stale.
                long age = nowMs - BatteryPrefs.getOemReadingTime();
                // 30 days is 2,592,000,000 ms. The long literals keep the product from overflowing
                // int.
                oemFresh = age >= 0 && age <= 30L * 24 * 3600 * 1000; // 30 дней
            }
            if (oemFresh) {
                BatteryReadings.Reading oemRead = new BatteryReadings.Reading(oemMah, oemDesign, null);
                // The mask 6656 (0x1A00) clears fromCurrent and fromCycles, keeps fromPhone, and
                // forces cycles to 0.
                return new CapacityResult(oemRead.capacityMah, oemRead.designMah, oemRead.percent(), designMah,
                        false, 100, null, BatteryPrefs.getOemReadingTime(), 0, 6656);
            }
        }

        // ===================== 1. Cycle-based health (SOC counter enabled) =====================
        if (BatteryPrefs.isSocCounterEnabled()) {
            // This step runs only with the SOC counter enabled. Step 6 calls the same method again
            // when everything in between has failed.
            CycleMeasurement socRatioResult = estimateFromCycles(benchData);
            if (socRatioResult != null) {
                return fromCycleMeasurement(socRatioResult, designMah);
            }
        }

        // ===================== 2. SOC ratio =====================
        if (BatteryPrefs.isSocCounterEnabled() && designMah > 0) {
            SocMeasurement soc = trySoc(benchData, true);
            if (soc != null) {
                // Example: a healthFraction of 0.857 rounds to 86. A fraction of 1.2 after
                // correction becomes 120, which is clamped to 100.
                Integer healthPercent = RangesKt.coerceIn(MathKt.roundToInt(soc.healthFraction * 100.0), 1, 100);
                long socTime = BatteryPrefs.prefs.getLong("soc_ratio_time_v1", 0L);
                // The mask 7168 (0x1C00) leaves only fromCurrent true.
                return new CapacityResult(soc.capacityMah, soc.designMah, healthPercent, designMah,
                        false, 100, null, socTime, 0, 7168);
            }
            // Capacity deviates from design by more than 15%: no result
            int capacityMah = resolveCapacityWithDefault(benchData, designMah);
            // The tolerance is 15% of the capacity, not of the design value. Example: design 4000
            // and capacity 3000 differ by 1000, which is more than 450, so estimate returns null
            // here.
            if (designMah > 0 && capacityMah > 0 && Math.abs(designMah - capacityMah) > capacityMah * 0.15) {
                // Returning here ends the whole cascade, so the history, best-ever, MaxQ and cycle
                // steps never run in this case.
                return null;
            }
        }

        // The stored value is in µAh, so 4,200,000 becomes 4200 mAh. Zero or a negative value
        // falls through to the benchmark design capacity.
        int fullMah = (int) (BatteryPrefs.getFullChargeCapacityUah() / 1000L);
        int referenceMah;
        if (fullMah > 0) {
            referenceMah = fullMah;
        } else if (benchData != null && benchData.designCapacityMah != null && benchData.designCapacityMah > 0) {
            referenceMah = benchData.designCapacityMah;
        } else {
            referenceMah = designMah;
        }

        // ===================== 3. Best daily capacity from history =====================
        List<HealthSample> measured = new ArrayList<>();
        for (HealthSample sample : BatteryPrefs.getHealthTrend()) {
            if (sample.capacity > 0) {
                measured.add(sample);
            }
        }
        // Whole days since the epoch in UTC. Sample days are compared in the same unit.
        long today = System.currentTimeMillis() / 86400000L;
        List<HealthSample> valid = new ArrayList<>();
        for (HealthSample sample : measured) {
            if (sample.capacity > 0) {
                valid.add(sample);
            }
        }
        List<HealthSample> recent = new ArrayList<>();
        for (HealthSample sample : valid) {
            // Samples dated after today give a negative difference and still count as recent.
            if (today - sample.day <= 30L) {
                recent.add(sample);
            }
        }
        // Fewer than 3 samples in the last 30 days: take 3 from the sorted history instead
        List<HealthSample> candidates = recent.size() < 3
                ? CollectionsKt.take(CollectionsKt.sortedWith(valid, new HistoryComparator<>()), 3)
                : recent;
        // With fewer than 3 recent samples, the candidates are the first 3 of all valid samples in
        // the order set by HistoryComparator.
        HealthSample best = null;
        for (HealthSample sample : candidates) {
            // The strict comparison keeps the first sample when capacities tie.
            if (best == null || best.capacity < sample.capacity) {
                best = sample;
            }
        }
        if (best != null) {
            int bestMah = best.capacity;
            if (bestMah > 0) {
                float scale = BatteryPrefs.prefs.getFloat("display_capacity_scale", 1.0F);
                // Example: 3000 mAh with a scale of 0.95 is shown as 2850. The health percent
                // below still uses the unscaled 3000.
                int displayMah = scale == 1.0F || bestMah <= 0 ? bestMah : MathKt.roundToInt(bestMah * scale);
                Integer healthPercent = HealthPercent.fromCapacity(bestMah, designMah);
                // middle of the measured day
                long measuredTime = 43200000L + best.day * 86400000L;
                // designMah (this result's design field) gets referenceMah, the full-charge or
                // benchmark capacity, while healthBasisMah gets the design value.
                return new CapacityResult(displayMah, referenceMah, healthPercent, designMah,
                        false, 100, null, measuredTime, 0, 7680);
            }
        }

        // ===================== 4. Best-ever / CapacityInfo =====================
        int bestEverMah = BatteryPrefs.getBestCapacityMah();
        int capacityMah;
        // A stored best-ever capacity takes priority. Only without one does it build CapacityInfo
        // from the benchmark, rawQ and pReadings.
        if (bestEverMah > 0) {
            capacityMah = bestEverMah;
        } else {
            CapacityEstimator.CapacityInfo cap = CapacityEstimator.buildCapacityInfo(benchData, rawQ, pReadings);
            capacityMah = cap != null ? cap.measuredMah : 0;
        }
        if (capacityMah > 0) {
            boolean hasBestTime = bestEverMah > 0 && BatteryPrefs.getBestCapacityTime() > 0L;
            // Whole days elapsed, rounded down by integer division. It only applies when the value
            // came from the stored best-ever capacity.
            Integer daysAgo = hasBestTime
                    ? (int) ((System.currentTimeMillis() - BatteryPrefs.getBestCapacityTime()) / 86400000L)
                    : null;
            float scale = BatteryPrefs.prefs.getFloat("display_capacity_scale", 1.0F);
            int displayMah = scale == 1.0F || capacityMah <= 0 ? capacityMah : MathKt.roundToInt(capacityMah * scale);
            Integer healthPercent = HealthPercent.fromCapacity(capacityMah, designMah);
            int measuredAtLevel = pReadings;
            if (bestEverMah > 0) {
                measuredAtLevel = BatteryPrefs.prefs.getInt("best_capacity_level", 0);
            }
            // Anything under one day, including a best time slightly in the future, is reported as
            // null.
            Integer lastMeasuredDaysAgo = daysAgo != null && daysAgo >= 1 ? daysAgo : null;
            long measuredTime = hasBestTime ? BatteryPrefs.getBestCapacityTime() : 0L;
            return new CapacityResult(displayMah, referenceMah, healthPercent, designMah,
                    true, measuredAtLevel, lastMeasuredDaysAgo, measuredTime, 0, 7680);
        }

        // ===================== 5. MaxQ / Instant CC =====================
        Map<Integer, Long> maxQPerLevel = benchData != null ? benchData.maxQPerLevel : null;
        Integer referenceCapacityMah = benchData != null ? benchData.referenceCapacityMah : null;
        BatteryHealthCalc.HealthResult healthResult;
        // MaxQ data takes precedence. The instant estimate runs only when MaxQ is absent and the
        // benchmark has a reference capacity.
        if (maxQPerLevel != null) {
            // A non-positive referenceMah is passed as null, so estimateFromMaxQ leaves its mAh
            // estimate at 0.
            healthResult = BatteryHealthCalc.estimateFromMaxQ(maxQPerLevel, rawQ, pReadings,
                    referenceMah <= 0 ? null : referenceMah);
        } else if (referenceCapacityMah != null) {
            // The benchmark reference capacity fills the parameter named chargeCounterUah, and
            // pReadings serves as the current level.
            healthResult = BatteryHealthCalc.estimateFromCurrent(referenceCapacityMah, rawQ, pReadings);
        } else {
            healthResult = null;
        }
        if (healthResult != null) {
            // Only healthPercent is taken from the HealthResult. Capacity is reported as 0 because
            // no mAh figure is carried over.
            return new CapacityResult(0, referenceMah, healthResult.healthPercent, designMah,
                    true, pReadings, null, 0L, 0, 7680);
        }

        // ===================== 6. Cycle-based health =====================
        CycleMeasurement cm = estimateFromCycles(benchData);
        if (cm != null) {
            return fromCycleMeasurement(cm, designMah);
        }

        // Reached when every source failed. Callers must handle a null result.
        return null;
    }

    // ===================== HELPERS =====================

    public static int fallbackDesignMah(ChargingBenchmarkParser.ChargingBenchmark benchData) {
        // Tries the capacity computed from the benchmark first, then the stored battery capacity,
        // then the benchmark reference capacity.
        int capFromCapacityMah = CapacityEstimator.computeFullCapacityMah(benchData);
        if (capFromCapacityMah > 0) {
            return capFromCapacityMah;
        }

        int cap = BatteryPrefs.getBatteryCapacityMah();
        if (cap > 0) {
            return cap;
        }

        if (benchData != null && benchData.referenceCapacityMah != null &&
                benchData.referenceCapacityMah > 0) {
            return benchData.referenceCapacityMah;
        }

        // A result of 0 means no source is known. The callers in this file then skip SOC and cycle
        // work that needs a positive basis.
        return 0;
    }

    /**
     * Health fraction from the SOC counter ratio relative to the reference capacity.
     *
     * @param applyCorrection true = multiply by the overall correction offset
     */
    public static SocMeasurement trySoc(
            ChargingBenchmarkParser.ChargingBenchmark benchData,
            boolean applyCorrection
    ) {
        if (!BatteryPrefs.isSocCounterEnabled()) return null;

        int designMah = fallbackDesignMah(benchData);
        // Can equal designMah when no full-charge or design capacity is stored, which makes the
        // ratio below equal the raw averaged ratio.
        int referenceMah = resolveCapacityWithDefault(benchData, designMah);

        // health = ratio * designMah / referenceMah (strict 0.5-1.05)
        ArrayList<Double> socRatios = BatteryPrefs.getSocCurrentRatios();
        // An empty list gives null, so no SOC measurement is produced.
        Double socTotalRatio = socRatios.isEmpty() ? null : CollectionsKt.averageOfDouble(socRatios);
        Double socMeasuredRatio = null;
        if (socTotalRatio != null && designMah > 0 && referenceMah > 0) {
            // Example: an average of 0.9, design 4000 and reference 4200 give 0.857, which is
            // inside 0.5..1.05 and is kept. 1.2 × 4000 / 4200 = 1.14 is rejected.
            double ratio = socTotalRatio * designMah / referenceMah;
            if (ratio >= 0.5 && ratio <= 1.05) {
                socMeasuredRatio = ratio;
            }
        }

        if (socMeasuredRatio != null) {
            double healthFraction = socMeasuredRatio;
            // The correction is applied after the range check, so the stored fraction can leave
            // 0.5..1.05.
            if (applyCorrection) healthFraction *= BatteryPrefs.getSocHealthFactor();
            // Example: a fraction of 0.857 with reference 4200 gives round(3599.4) = 3599 mAh.
            // Fractions above 1.0 give exactly the reference.
            return new SocMeasurement(healthFraction, referenceMah,
                    MathKt.roundToInt((healthFraction > 1.0 ? 1.0 : healthFraction) * referenceMah));
        }

        return null;
    }

    // ===================== CYCLE-BASED HEALTH =====================

    public static CycleMeasurement estimateFromCycles(ChargingBenchmarkParser.ChargingBenchmark benchData) {
        boolean socCounterEnabled = BatteryPrefs.isSocCounterEnabled();
        // Proceeds when the SOC counter is enabled or the charge counter is flagged broken.
        // Otherwise there is no result.
        if (!socCounterEnabled &&
                !BatteryPrefs.isCcBroken()) return null;

        int cycles = BatteryPrefs.getCycleCount();
        if (cycles <= 0) return null;

        // Curve format: "cycles:health,cycles:health,..."; any malformed entry discards the whole curve
        String curveJson = BatteryPrefs.prefs.getString("cycle_health_curve_v1", "");
        List<Pair<Integer, Integer>> curve;
        // Any break out of this labeled block leaves curve empty, which makes the method return
        // null.
        parse:
        {
            ArrayList<Pair<Integer, Integer>> parsed = null;
            // A null or blank preference yields an empty curve rather than a parse failure.
            if (curveJson != null && !StringsKt.isBlank(curveJson)) {
                List<String> entries = StringsKt.split(curveJson, new String[]{","}, false, 0);
                parsed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
                for (String entry : entries) {
                    List<String> parts = StringsKt.split(entry, new String[]{":"}, false, 0);
                    ArrayList<Integer> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    for (String part : parts) {
                        // Surrounding spaces are trimmed, so "500 : 80" parses. A non-integer part
                        // discards the whole curve.
                        Integer value = StringsKt.toIntOrNull(StringsKt.trim(part).toString());
                        if (value == null) {
                            curve = CollectionsKt.emptyList();
                            break parse;
                        }
                        values.add(value);
                    }
                    // Each entry must be exactly "cycles:health". For example, "500:80:1" or "500"
                    // discards the whole curve.
                    if (values.size() != 2) {
                        curve = CollectionsKt.emptyList();
                        break parse;
                    }
                    parsed.add(new Pair<>(values.get(0), values.get(1)));
                }
            }
            curve = parsed != null ? parsed : CollectionsKt.emptyList();
        }

        Integer healthFromCycles = null;
        if (cycles > 0 && !curve.isEmpty()) {
            // The first and last entries serve as the bounds, so the curve is read as ordered by
            // ascending cycles. Outside that range the end health values are used unchanged.
            if (cycles <= CollectionsKt.first(curve).getFirst()) {
                // Ниже минимальной точки — берём health первой точки
                healthFromCycles = CollectionsKt.first(curve).getSecond();
            } else if (cycles >= CollectionsKt.last(curve).getFirst()) {
                // Выше максимальной — берём последнее значение
                healthFromCycles = CollectionsKt.last(curve).getSecond();
            } else {
                // Интерполируем между двумя ближайшими точками
                int lower = -1;
                // This finds the first point at or above cycles. Because cycles is above the first
                // point, the index is at least 1, so lower - 1 is valid.
                for (int i = 0; i < curve.size(); i++) {
                    if (curve.get(i).getFirst() >= cycles) {
                        lower = i;
                        break;
                    }
                }
                Pair<Integer, Integer> prev = curve.get(lower - 1);
                Pair<Integer, Integer> next = curve.get(lower);
                int prevCycles = prev.getFirst();
                int prevHealth = prev.getSecond();
                int nextCycles = next.getFirst();
                // Example: the curve "0:100,500:80,1000:60" with 750 cycles interpolates between
                // (500,80) and (1000,60): -20 × 250 / 500 + 80 = 70.
                healthFromCycles = RangesKt.coerceIn(MathKt.roundToInt(
                        (double) (next.getSecond() - prevHealth) * (cycles - prevCycles)
                                / (nextCycles - prevCycles) + prevHealth), 1, 100);
            }
        }

        // Reached when the curve is empty. A cycle count at or beyond either end still yields that
        // end's health.
        if (healthFromCycles == null) return null;

        int fallbackDesign;
        // With the SOC counter on, the basis always resolves to some value, possibly 0. With it
        // off, the method needs a positive fallback or returns null.
        if (socCounterEnabled) {
            fallbackDesign = resolveCapacityWithDefault(benchData, fallbackDesignMah(benchData));
        } else {
            fallbackDesign = resolveCapacityFallback(benchData);
            if (fallbackDesign <= 0) return null;
        }

        return new CycleMeasurement(healthFromCycles, fallbackDesign, cycles);
    }

    public static CapacityResult fromCycleMeasurement(CycleMeasurement cm,
                                                      int designMah) {
        // Example: a basis of 4000 mAh at 85% health gives 3400 mAh.
        int capacityMah = MathKt.roundToInt(cm.designMah * cm.healthPercent / 100.0);
        // The mask 1536 (0x600) leaves only fromCycles true and keeps the cycle count. The
        // measurement's basis becomes the design field, and the caller's designMah becomes
        // healthBasisMah.
        return new CapacityResult(capacityMah, cm.designMah, cm.healthPercent, designMah, false,
                100, null, 0L, cm.cycles, 1536);
    }

    public static int resolveCapacityFallback(ChargingBenchmarkParser.ChargingBenchmark benchData) {
        // This chain is the same as resolveCapacityWithDefault except that it ends with 0 instead
        // of a caller-supplied default.
        int fullMah = (int) (BatteryPrefs.getFullChargeCapacityUah() / 1000L);
        if (fullMah > 0) {
            return fullMah;
        }

        if (benchData != null && benchData.designCapacityMah != null && benchData.designCapacityMah > 0) {
            return benchData.designCapacityMah;
        }

        int designMah = BatteryPrefs.getBatteryCapacityMah();
        if (designMah > 0) {
            return designMah;
        }

        return 0;
    }

    public static int resolveCapacityWithDefault(ChargingBenchmarkParser.ChargingBenchmark benchData, int defaultMah) {
        int fullMah = (int) (BatteryPrefs.getFullChargeCapacityUah() / 1000L);
        if (fullMah > 0) {
            return fullMah;
        }

        if (benchData != null && benchData.designCapacityMah != null && benchData.designCapacityMah > 0) {
            return benchData.designCapacityMah;
        }

        int designMah = BatteryPrefs.getBatteryCapacityMah();
        if (designMah > 0) {
            return designMah;
        }

        // Returned only when the full-charge, benchmark design and stored capacities are all
        // non-positive. In this file that default is fallbackDesignMah's result.
        return defaultMah;
    }
}
