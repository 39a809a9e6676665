/*
 * Collects the readings of one charging session in static counters, maps and ten-percent buckets,
 * then folds them into a single summary when charging ends. start clears all state and turns
 * tracking on. addSample feeds each reading into session totals, per-level maps and its bucket,
 * and passes the estimate's debug data to trackQuaH. stop turns tracking off, builds the summary
 * from the accumulated state and clears it again. All state is static and shared; start, stop and
 * addSample synchronize on INSTANCE, while the static helpers take no lock.
 */
package unnamed;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import android.os.Build;
import android.util.Log;

import com.prilanix.batterymeter.utils.battery.CCDebugInfo;
import com.prilanix.batterymeter.utils.battery.ChargingSessionSummary;
import com.prilanix.batterymeter.utils.battery.Estimate;
import com.prilanix.batterymeter.utils.battery.EstimateDebug;
import com.prilanix.batterymeter.utils.battery.LevelData;
import com.prilanix.batterymeter.utils.battery.RejectionReason;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Accumulates charging session data in-memory during active charging.
 * Builds a ChargingSessionSummary when charging stops, ready for upload.
 */
public final class ChargingSessionTracker {
    /**
     * Single shared instance. The synchronized methods lock on it, but the fields they change are
     * static and can be reached without it.
     */
    public static final ChargingSessionTracker INSTANCE = new ChargingSessionTracker();
    private static final String TAG = "ChargingSessionTracker";

    /**
     * Result of stop: the built summary, plus whether the session had at least 30 samples and so
     * is worth uploading.
     */
    public static final class StoppedSession {
        public final ChargingSessionSummary summary;
        public final boolean worthUploading;

        public StoppedSession(ChargingSessionSummary summary, boolean worthUploading) {
            this.summary = summary;
            this.worthUploading = worthUploading;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof StoppedSession)) return false;
            StoppedSession that = (StoppedSession) other;
            return summary.equals(that.summary) && worthUploading == that.worthUploading;
        }

        @Override
        public final int hashCode() {
            // Multiplies the summary's hash by 31 and adds the flag's hash, using the same two
            // fields as equals.
            return Boolean.hashCode(worthUploading) + summary.hashCode() * 31;
        }

        @Override
        public final String toString() {
            return "StoppedSession(summary=" + summary + ", worthUploading=" + worthUploading + ")";
        }
    }

    // Session metadata
    public static long startTime = 0;
    /**
     * Battery level passed to start; buildSummary leaves this level out of
     * intermediateLevelCounts.
     */
    public static int startLevel = 0;
    /**
     * Overwritten by every sample, so it holds the value from the latest addSample; it is used
     * when stop gets a non-positive mahCapacity.
     */
    public static int designCapacity = 0;

    // Accumulator
    public static int sampleCount = 0;
    /**
     * Samples whose estimate did not use the fallback path; its share of sampleCount decides
     * usedCC.
     */
    public static int nonFallbackSampleCount = 0;
    public static float sumConfidence = 0;
    public static long sumSampleDelta = 0;
    public static int chargingSampleCount = 0;
    /**
     * Gate for addSample and stop: start sets it, and stop clears it before the summary is built.
     */
    public static boolean tracking = false;

    // Per-level charging current accumulators (bucket-level)
    public static final class LevelAccumulator {
        /**
         * Largest current seen in this bucket, where a CC reading outranks a fallback reading
         * whatever its size (see addSample).
         */
        public float maxCurrent = 0;
        public boolean maxIsCc = false;
        public double sumCurrent = 0;
        public int count = 0;
        public int ccCount = 0;
        /**
         * Keyed by the whole current value clamped to 0..250; each pair holds the total count and,
         * at index 1, the count from CC samples.
         */
        public final java.util.LinkedHashMap<Integer, int[]> levelCounts = new java.util.LinkedHashMap<>();
    }
    /**
     * Buckets are keyed by labels such as "40-50" and kept in the order their range was first
     * reached.
     */
    public static final java.util.LinkedHashMap<String, LevelAccumulator> buckets = new java.util.LinkedHashMap<>();

    // CC debug summary accumulators (per-session)
    public static int qChangeCount = 0;
    public static long sumQIntervalMs = 0;
    public static int qIntervalCount = 0;
    public static long lastQChangeTime = 0;
    public static long lastQuaH = 0;
    /**
     * First positive charge-counter reading of the session; 0 means none has been seen yet.
     */
    public static long firstQuaH = 0;
    public static long latestQuaH = 0;
    /**
     * Sentinel extremes that stay untouched until a counter change is seen; buildSummary reports
     * them as null until then.
     */
    public static long minQDelta = Long.MAX_VALUE;
    public static long maxQDelta = Long.MIN_VALUE;
    public static float maxAbsCurrent = 0;
    public static float sumAbsCurrent = 0;
    public static int currentReadingCount = 0;
    public static int calibratingCount = 0;
    public static int staleCount = 0;
    public static int implausibleCount = 0;
    public static int noQChangeCount = 0;
    public static int otherRejectionCount = 0;
    public static int monotonicityViolationCount = 0;
    public static int accumulatedViolationCount = 0;

    // EstimateDebug accumulators
    public static double sumCurrentMicroamps = 0;
    public static long sumSampleA = 0;
    public static long sumSampleB = 0;
    public static int currentSampleCount = 0;

    // First-time-at-level tracking (fullChargeTime = when level hit 100)
    public static long fullChargeTime = 0;
    /**
     * Keeps only the first timestamp for each level; later samples at the same level are ignored.
     */
    public static final java.util.LinkedHashMap<Integer, Long> firstTimeAtLevel = new java.util.LinkedHashMap<>();

    // Per-level sample counts and sums for average time/current/power per level
    public static final java.util.LinkedHashMap<Integer, Integer> levelSampleCounts = new java.util.LinkedHashMap<>();
    /**
     * Summed per level next to levelSampleCounts. The delta map gets every sample, but the current
     * and power maps get only positive values, so they can lack levels.
     */
    public static final java.util.LinkedHashMap<Integer, Long> levelSumDeltas = new java.util.LinkedHashMap<>();
    public static final java.util.LinkedHashMap<Integer, Double> levelSumCurrents = new java.util.LinkedHashMap<>();
    public static final java.util.LinkedHashMap<Integer, Long> levelSumPowers = new java.util.LinkedHashMap<>();

    /**
     * Reads the static accumulators as they stand, so it must run before reset. Averages whose
     * divisor is zero become null, or 0 for the integer fields, and empty buckets are dropped.
     */
    public static ChargingSessionSummary buildSummary(int endLevel, int mahCapacity) {
        // Wall-clock seconds since start; a negative span is clamped to 0.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        if (duration < 0) duration = 0;
        // The cast applies before the division, so 3725 seconds gives 62 minutes, truncated.
        int durationMinutes = (int) duration / 60;

        // Integer halving makes this a strict majority: with 31 samples, 16 CC samples give true
        // and 15 give false.
        boolean usedCC = nonFallbackSampleCount > sampleCount / 2; // true if >50% samples were CC
        Float avgConfidence = (nonFallbackSampleCount > 0) ? (float) (sumConfidence / nonFallbackSampleCount) : null;
        int avgSampleDelta = (sampleCount > 0) ? (int) (sumSampleDelta / sampleCount) : 0;
        // Integer percent, truncated: 45 DC samples out of 60 give 75.
        int chargingPct = (sampleCount > 0) ? (int) (chargingSampleCount * 100 / sampleCount) : 0;

        // Averages with a zero divisor are passed as null rather than 0, and the min and max
        // deltas are null while they still hold their sentinels.
        CCDebugInfo ccDebug = new CCDebugInfo(
            qChangeCount,
            (qIntervalCount > 0) ? sumQIntervalMs / qIntervalCount : null,
            firstQuaH, latestQuaH,
            (minQDelta != Long.MAX_VALUE) ? minQDelta : null,
            (maxQDelta != Long.MIN_VALUE) ? maxQDelta : null,
            maxAbsCurrent,
            (currentReadingCount > 0) ? sumAbsCurrent / currentReadingCount : null,
            calibratingCount, staleCount, implausibleCount,
            noQChangeCount, otherRejectionCount,
            monotonicityViolationCount, accumulatedViolationCount,
            nonFallbackSampleCount, sampleCount - nonFallbackSampleCount,
            (currentSampleCount > 0) ? sumCurrentMicroamps / currentSampleCount : null,
            (currentSampleCount > 0) ? sumSampleA / (double) currentSampleCount : null,
            (currentSampleCount > 0) ? sumSampleB / (double) currentSampleCount : null,
            currentSampleCount
        );

        java.util.Map<String, LevelData> levelData = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, LevelAccumulator> entry : buckets.entrySet()) {
            String label = entry.getKey();
            LevelAccumulator acc = entry.getValue();
            // A bucket exists once any sample lands in its range, but count grows only for
            // fallback or full-window CC samples, so a bucket can still be empty here.
            if (acc.count == 0) continue;
            float avgCurrent = (float) (acc.sumCurrent / acc.count);

            java.util.Map<String, List<Integer>> dcMap = new java.util.LinkedHashMap<>();
            for (java.util.Map.Entry<Integer, int[]> dc : acc.levelCounts.entrySet()) {
                int key = dc.getKey();
                int[] cnt = dc.getValue();
                // Currents clamped to 250 in addSample are labelled "250+"; each list holds the
                // total count and then the CC count.
                dcMap.put(key >= 250 ? "250+" : String.valueOf(key),
                    CollectionsKt.listOf(new Integer[]{cnt[0], cnt[1]}));
            }
            levelData.put(label, new LevelData(acc.maxCurrent, avgCurrent, acc.maxIsCc,
                acc.count, acc.ccCount, dcMap));
        }

        // Null until a multiplier has been stored.
        Long chargeCounterMultiplier = BatteryPrefs.isChargeCounterMultiplierInitialized()
                ? BatteryPrefs.getChargeCounterMultiplier() : null;

        // Spaces become underscores, and the result is lowercased with Locale.ROOT below, so the
        // key does not depend on the device language.
        String model = (Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT).replace(" ", "_");

        // Taken as a separate map, because stop calls reset, which clears firstTimeAtLevel, right
        // after the summary is built.
        Map<Integer, Long> firstTimes = MapsKt.toMap(firstTimeAtLevel);

        // Average time delta per level
        Map<Integer, Integer> avgDeltaByLevel = new LinkedHashMap<>(MapsKt.mapCapacity(levelSampleCounts.size()));
        for (Map.Entry<Integer, Integer> entry : levelSampleCounts.entrySet()) {
            int key = entry.getKey();
            int count = entry.getValue();
            int avgDelta;
            if (count > 0) {
                Long sum = levelSumDeltas.get(key);
                // addSample writes the count and the delta sum together, so every counted level
                // has a sum; the null check only guards the lookup.
                avgDelta = (int) ((sum != null ? sum : 0L) / count);
            } else {
                avgDelta = 0;
            }
            avgDeltaByLevel.put(entry.getKey(), avgDelta);
        }

        // Average current per level
        List<Pair<Integer, Float>> currentEntries = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : levelSampleCounts.entrySet()) {
            int key = entry.getKey();
            int count = entry.getValue();
            Double sum = levelSumCurrents.get(key);
            // Levels that never had a positive current are left out, and the sum is divided by
            // every sample counted at that level.
            if (sum != null && count > 0) {
                currentEntries.add(new Pair<>(key, (float) (sum / count)));
            }
        }
        Map<Integer, Float> avgCurrentByLevel = MapsKt.toMap(currentEntries);

        // Average power per level
        List<Pair<Integer, Integer>> powerEntries = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : levelSampleCounts.entrySet()) {
            int key = entry.getKey();
            int count = entry.getValue();
            Long sum = levelSumPowers.get(key);
            // Power follows the same rule: only levels with positive power appear, and the average
            // is truncated to an int.
            if (sum != null && count > 0) {
                powerEntries.add(new Pair<>(key, (int) (sum / count)));
            }
        }
        Map<Integer, Integer> avgPowerByLevel = MapsKt.toMap(powerEntries);

        // Sample counts of the levels between the start and end level
        Map<Integer, Integer> intermediateLevelCounts = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> entry : levelSampleCounts.entrySet()) {
            int key = entry.getKey();
            // Leaves out the start and end levels; for a start of 20 and an end of 80, every other
            // sampled level is kept.
            if (key != startLevel && key != endLevel) {
                intermediateLevelCounts.put(entry.getKey(), entry.getValue());
            }
        }

        return new ChargingSessionSummary(
                model.toLowerCase(Locale.ROOT),
            mahCapacity > 0 ? mahCapacity : designCapacity,
            chargeCounterMultiplier,
            levelData,
            startLevel,
            endLevel,
            durationMinutes,
            (int) duration,
            sampleCount,
            usedCC,
            avgConfidence,
            avgSampleDelta,
            chargingPct,
            ccDebug,
            fullChargeTime > 0 ? fullChargeTime : null,
            firstTimes,
            intermediateLevelCounts,
            avgDeltaByLevel,
            avgCurrentByLevel,
            avgPowerByLevel,
            // The hardware cycle count is filled in by the service when it saves the session.
            null
        );
    }

    /**
     * Clears any earlier session first, so a second call to start discards the data gathered so
     * far.
     */
    public final synchronized void start(int startLevel) {
        reset();
        ChargingSessionTracker.startTime = System.currentTimeMillis();
        ChargingSessionTracker.startLevel = startLevel;
        tracking = true;
        Log.d(TAG, "Session started at level " + startLevel + "%");
    }

    /**
     * Returns null when not tracking or when no samples arrived. Otherwise the summary is built
     * before reset, since reset zeroes everything buildSummary reads.
     */
    public final synchronized StoppedSession stop(int endLevel, int mahCapacity) {
        if (!tracking) {
            Log.d(TAG, "Not tracking, ignoring stop");
            return null;
        }
        tracking = false;

        if (sampleCount < 1) {
            Log.d(TAG, "Session had no samples, nothing to record");
            reset();
            return null;
        }

        // Sessions with fewer than 30 samples are still summarized and returned; they are only
        // flagged as not worth uploading.
        boolean worthUploading = sampleCount >= 30;

        ChargingSessionSummary summary = buildSummary(endLevel, mahCapacity);
        Log.i(TAG, "Session ended: " + sampleCount + " samples, "
            + summary.getDurationMinutes() + "min, levels "
            + startLevel + "->" + endLevel + ", CC=" + summary.getUsedCCEstimator()
            + ", buckets=" + summary.getLevels().size()
            + ", upload=" + worthUploading);
        reset();
        return new StoppedSession(summary, worthUploading);
    }

    /**
     * Does nothing unless start has run and stop has not. Each sample updates the session totals,
     * the per-level maps and the counter debug data, then its ten-percent bucket.
     */
    public final synchronized void addSample(float current, int level, int timeDeltaMs,
                                        boolean dcCharging, int designCapacityMah,
                                        com.prilanix.batterymeter.utils.battery.Estimate estimate,
                                        int sampleA, int sampleB, long timestamp, int chargingPower) {
        if (!tracking) return;

        boolean isFallback = estimate.getUseFallback();
        float confidence = estimate.getConfidence();
        // A sample counts as CC only with an estimator window of at least 5; a non-fallback
        // estimate with a smaller window enters the totals but stays out of the bucket figures.
        boolean isCcUsed = !isFallback && estimate.getWindowSize() >= 5;

        sampleCount++;
        sumSampleDelta += timeDeltaMs;
        ChargingSessionTracker.designCapacity = designCapacityMah;
        if (dcCharging) chargingSampleCount++;

        // Track first-time-at-level and per-level averages
        recordFirstTimeAtLevel(level, timestamp);
        levelSampleCounts.put(level, levelSampleCounts.getOrDefault(level, 0) + 1);
        levelSumDeltas.put(level, levelSumDeltas.getOrDefault(level, 0L) + timeDeltaMs);
        // A non-positive current or power is not summed, but the sample still counts toward its
        // level.
        if (current > 0) {
            levelSumCurrents.put(level, levelSumCurrents.getOrDefault(level, 0.0) + current);
        }
        if (chargingPower > 0) {
            levelSumPowers.put(level, levelSumPowers.getOrDefault(level, 0L) + chargingPower);
        }

        if (!isFallback) {
            nonFallbackSampleCount++;
            sumConfidence += confidence;
            // Accumulate EstimateDebug data
            double currentMicroamps = estimate.getRawCurrentA() * 1000.0;
            // Both the scaled current and sampleA must be nonzero, so the three sums and
            // currentSampleCount always advance together.
            if (currentMicroamps != 0.0 && sampleA != 0) {
                sumCurrentMicroamps += currentMicroamps;
                sumSampleA += sampleA;
                sumSampleB += sampleB;
                currentSampleCount++;
            }
        }

        // Runs for every sample, fallback or not.
        trackQuaH(estimate);

        // Bucket assignment
        String key;
        // Levels 0 to 9 go to "0-10", 47 goes to "40-50", and 90 and above go to "90-100";
        // negative levels also land in "0-10".
        if (level < 10) key = "0-10";
        else if (level < 20) key = "10-20";
        else if (level < 30) key = "20-30";
        else if (level < 40) key = "30-40";
        else if (level < 50) key = "40-50";
        else if (level < 60) key = "50-60";
        else if (level < 70) key = "60-70";
        else if (level < 80) key = "70-80";
        else if (level < 90) key = "80-90";
        else key = "90-100";

        // Created on first use, so a bucket appears even if the branch below records nothing for
        // this sample.
        LevelAccumulator acc = buckets.get(key);
        if (acc == null) {
            acc = new LevelAccumulator();
            buckets.put(key, acc);
        }

        // Only record fallback samples and CC samples with a full estimator window
        if (isFallback || isCcUsed) {
            boolean isCc = isCcUsed;
            // A CC reading always replaces a non-CC maximum, a non-CC reading never replaces a CC
            // one, and within one kind the higher current wins. Any reading replaces a maximum of
            // 0 or less. For example, fallback 900 then CC 700 leaves 700 marked as CC, and a
            // later fallback 1200 does not change it.
            boolean update = (acc.maxCurrent <= 0)
                || (isCc && !acc.maxIsCc)
                || (isCc && acc.maxIsCc && current > acc.maxCurrent)
                // If both samples are current-only, select the higher value.
                || (!isCc && !acc.maxIsCc && current > acc.maxCurrent);
            if (update) {
                acc.maxCurrent = current;
                acc.maxIsCc = isCc;
            }
            acc.sumCurrent += current;
            acc.count++;
            // In this branch a non-fallback sample always has a full window, so ccCount counts
            // only full-window CC samples.
            if (!isFallback) acc.ccCount++;

            // Fractions are truncated and values are clamped to 0..250: 37.8 gives 37, -5 gives 0
            // and 310 gives 250.
            int ccKey = (current >= 250) ? 250 : (int) Math.max(0, current);
            int[] levelCountPair = acc.levelCounts.get(ccKey);
            if (levelCountPair == null) {
                levelCountPair = new int[]{0, 0};
                acc.levelCounts.put(ccKey, levelCountPair);
            }
            levelCountPair[0]++;
            if (!isFallback) {
                levelCountPair[1]++;
            }
        }
    }

    public static void recordFirstTimeAtLevel(int level, long timestamp) {
        // Skipped when the charge counter is marked broken or the timestamp is not positive.
        if (BatteryPrefs.isCcBroken() || timestamp <= 0L) {
            return;
        }
        if (level == 100) {
            fullChargeTime = timestamp;
        }
        if (!firstTimeAtLevel.containsKey(level)) {
            firstTimeAtLevel.put(level, timestamp);
        }
    }

    /** Tracks charge-counter changes, current readings and rejection reasons from the estimate's debug data. */
    public static void trackQuaH(Estimate estimate) {
        EstimateDebug debug = estimate.getDebug();
        // A reading of 0 or less is ignored for counter tracking, but the current and rejection
        // checks below still run.
        if (debug.getCurrentQUAh() > 0L) {
            if (firstQuaH == 0L) {
                firstQuaH = debug.getCurrentQUAh();
            }
            latestQuaH = debug.getCurrentQUAh();
            // A change counts only once a previous positive reading exists: readings 1000, 1000,
            // 1200 give one change with a delta of 200.
            if (lastQuaH > 0L && debug.getCurrentQUAh() != lastQuaH) {
                // The interval uses the wall clock at processing time, not the sample's timestamp.
                long now = System.currentTimeMillis();
                long delta = Math.abs(debug.getCurrentQUAh() - lastQuaH);
                if (delta < minQDelta) {
                    minQDelta = delta;
                }
                if (delta > maxQDelta) {
                    maxQDelta = delta;
                }
                // The first change has no earlier change time, so it counts as a change but adds
                // no interval.
                if (lastQChangeTime > 0L) {
                    long interval = now - lastQChangeTime;
                    // Intervals of five minutes or more are ignored
                    if (interval > 0L && interval < 300000L) {
                        sumQIntervalMs += interval;
                        qIntervalCount++;
                    }
                }
                qChangeCount++;
                lastQChangeTime = now;
            }
            lastQuaH = debug.getCurrentQUAh();
        }
        // Zero readings are left out of both the maximum and the average.
        if (debug.getComputedCurrentMa() != 0.0F) {
            float absCurrent = Math.abs(debug.getComputedCurrentMa());
            if (absCurrent > maxAbsCurrent) {
                maxAbsCurrent = absCurrent;
            }
            sumAbsCurrent += absCurrent;
            currentReadingCount++;
        }
        RejectionReason rejectionReason = debug.getRejectionReason();
        // Each reason raises its own counter, and any reason not listed falls into
        // otherRejectionCount; the returns end the method just as the break does, since nothing
        // follows the switch.
        switch (rejectionReason) {
            case NONE:
                break;
            case CALIBRATING:
                calibratingCount++;
                break;
            case MONOTONICITY_VIOLATION:
                calibratingCount++;
                monotonicityViolationCount++;
                return;
            case ACCUMULATED_MONOTONICITY_VIOLATION:
                calibratingCount++;
                accumulatedViolationCount++;
                return;
            case STALE:
                staleCount++;
                return;
            case IMPLAUSIBLE_CURRENT:
                implausibleCount++;
                return;
            case NO_Q_CHANGE:
                noQChangeCount++;
                return;
            default:
                otherRejectionCount++;
                return;
        }
    }

    /**
     * Restores every accumulator to its starting value, including the Long.MAX_VALUE and
     * Long.MIN_VALUE sentinels; tracking is left as it is, because start and stop set it
     * themselves.
     */
    public static void reset() {
        startTime = 0;
        startLevel = 0;
        designCapacity = 0;
        sampleCount = 0;
        nonFallbackSampleCount = 0;
        sumConfidence = 0;
        sumSampleDelta = 0;
        chargingSampleCount = 0;
        buckets.clear();
        qChangeCount = 0;
        sumQIntervalMs = 0;
        qIntervalCount = 0;
        lastQChangeTime = 0;
        lastQuaH = 0;
        firstQuaH = 0;
        latestQuaH = 0;
        minQDelta = Long.MAX_VALUE;
        maxQDelta = Long.MIN_VALUE;
        maxAbsCurrent = 0;
        sumAbsCurrent = 0;
        currentReadingCount = 0;
        calibratingCount = 0;
        staleCount = 0;
        implausibleCount = 0;
        noQChangeCount = 0;
        otherRejectionCount = 0;
        monotonicityViolationCount = 0;
        accumulatedViolationCount = 0;
        sumCurrentMicroamps = 0;
        sumSampleA = 0;
        sumSampleB = 0;
        currentSampleCount = 0;
        fullChargeTime = 0;
        firstTimeAtLevel.clear();
        levelSampleCounts.clear();
        levelSumDeltas.clear();
        levelSumCurrents.clear();
        levelSumPowers.clear();
    }
}
