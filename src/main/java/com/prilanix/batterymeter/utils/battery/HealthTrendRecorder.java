package com.prilanix.batterymeter.utils.battery;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.BatteryPrefs;
import unnamed.BatteryUtils2;
import unnamed.BatteryHistoryRepository;
import unnamed.HealthSample;

/**
 * Records observed battery-capacity samples for the health trend.
 *
 * A sample updates the stored best capacity when its level is above the stored best level
 * or the stored best is older than 14 days. It updates today's peak charge reading, and adds
 * a health point, when it comes from level 100 or a full charge and exceeds today's peak.
 */
public final class HealthTrendRecorder {

    private static final int HEALTH_TREND_MIN_LEVEL = 50;
    /**
     * 14 days in milliseconds (1,209,600,000), compared against a difference of currentTimeMillis
     * values.
     */
    private static final long BEST_CAPACITY_STALE_NS = 14L * 24L * 60L * 60L * 1000L;

    private static final int HEALTH_TREND_MAX_POINTS = 120;

    /**
     * @param newChargeNow  charge reading at sample time
     * @param isFullCharge  true if the sample comes from a full charge
     * @param currentLevel  integer battery level at sample time (0-100)
     */
    public static void recordSample(int currentLevel, long newChargeNow, boolean isFullCharge) {
        // These gates run before any preference read. An invalid reading, a level below 50, an
        // uninitialized multiplier or a suspect counter drops the sample with nothing stored.
        if (!BatteryUtils2.isValid(newChargeNow)) return;
        if (currentLevel < HEALTH_TREND_MIN_LEVEL) return;
        if (!BatteryPrefs.isChargeCounterMultiplierInitialized()) return;
        if (BatteryPrefs.isCounterSuspect()) return;

        long nowMs = System.currentTimeMillis();
        // Days since the epoch.
        long currentDay = System.currentTimeMillis() / 86_400_000L;

        // ── Best-capacity gate ──
        boolean staleBest = (nowMs - BatteryPrefs.getBestCapacityTime()) > BEST_CAPACITY_STALE_NS;
        // Reliable if taken at level 100 or from a full charge.
        boolean reachedReliable = currentLevel >= 100 || isFullCharge;
        SharedPreferences pref = BatteryPrefs.prefs;
        // When mPref is unset this branch always exits by exception: throwUninitialized is called,
        // and throw null raises NullPointerException if it returns.
        if (pref == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPref");
            throw null;
        }
        // A level above the stored best always wins. A stale best is replaced even by a lower
        // level, down to 50.
        boolean updateBest = currentLevel > pref.getInt("best_capacity_level", 0) || staleBest;

        // ── Today's PEAK gate ──
        SharedPreferences peakPref = BatteryPrefs.prefs;
        if (peakPref == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPref");
            throw null;
        }
        long peakQ = 0L;
        // The stored peak counts only if it was set today. On a new day peakQ is 0, so the first
        // reliable reading above 0 becomes the peak.
        if (peakPref.getLong("health_trend_peak_day", 0L) == currentDay) {
            SharedPreferences peakQPref = BatteryPrefs.prefs;
            if (peakQPref == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            peakQ = peakQPref.getLong("health_trend_peak_q", 0L);
        }
        boolean updatePeak = reachedReliable && newChargeNow > peakQ;

        // Returns before the benchmark lookup when neither best nor peak would change.
        if (!updateBest && !updatePeak) return;

        // ── Capacity (only needed when a reading will actually displace best/peak) ──
        ChargingBenchmarkParser.ChargingBenchmark bm = BatteryHistoryRepository.currentProfile();
        // Without a benchmark or a capacity estimate nothing is stored, not even the peak.
        if (bm == null) return;
        CapacityEstimator.CapacityInfo cap = CapacityEstimator.buildCapacityInfo(bm, newChargeNow, currentLevel);
        if (cap == null) return;
        int measuredMah = cap.measuredMah;

        if (updateBest) {
            BatteryPrefs.setBestCapacityMah(measuredMah);
            BatteryPrefs.setBestCapacityLevel(currentLevel);
            BatteryPrefs.setBestCapacityTime(nowMs);
        }

        // Peak (and best, above) are written before the health checks below, so they stay updated
        // even when no trend point is added.
        if (updatePeak) {
            BatteryPrefs.setPeakQ(newChargeNow);
            BatteryPrefs.setHealthPeakDay(currentDay);
            // Also feed HEALTH curve.
            Map<Integer, Long> v2 = bm.maxQPerLevel;
            Integer refMah = bm.referenceCapacityMah;
            // Prefer a positive design_capacity_mah, fallback to reference_capacity_mah
            Integer designMah = bm.designCapacityMah;
            // trendCapMah is null when design capacity is not positive and reference capacity is
            // absent.
            Integer trendCapMah = (designMah != null && designMah > 0) ? designMah : refMah;
            BatteryHealthCalc.HealthResult result = null;
            // The max-Q path is used whenever the map is non-null. The reference path is used only
            // without it. If neither applies, result stays null and the method returns.
            if (v2 != null) {
                result = BatteryHealthCalc.estimateFromMaxQ(v2, newChargeNow, currentLevel, trendCapMah);
            } else if (refMah != null) {
                result = BatteryHealthCalc.estimateFromCurrent(refMah, newChargeNow, currentLevel);
            }
            // A health value outside 1–200 or a negative capacity adds no point.
            if (result == null || result.healthPercent < 1
                || result.healthPercent > 200 || measuredMah < 0) return;
            int healthPct = result.healthPercent;

            long day = System.currentTimeMillis() / 86_400_000L;
            ArrayList<HealthSample> samples =
                new ArrayList<>((Collection<HealthSample>) BatteryPrefs.getHealthTrend());
            List<HealthSample> lastReadByDay = samples;
            HealthSample newSample = new HealthSample(healthPct, day, measuredMah);
            // At most one point per day. A same-day reading replaces the last point only if its
            // capacity is at least as high: 3900 after 4000 is dropped.
            if (!samples.isEmpty()
                && samples.get(samples.size() - 1).day == day) {
                // Same day: keep the higher reading.
                if (measuredMah >= samples.get(samples.size() - 1).capacity) {
                    samples.set(samples.size() - 1, newSample);
                }
            } else {
                samples.add(newSample);
            }
            // Only the newest 120 points are written. The in-memory samples list itself is not
            // trimmed.
            if (samples.size() > HEALTH_TREND_MAX_POINTS) {
                lastReadByDay = CollectionsKt.takeLast(lastReadByDay, HEALTH_TREND_MAX_POINTS);
            }
            SharedPreferences trendPref = BatteryPrefs.prefs;
            if (trendPref == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            // apply() writes asynchronously. The whole trend is stored as one "|"-joined string
            // under health_trend_v1.
            trendPref
                .edit()
                .putString("health_trend_v1",
                    CollectionsKt.joinToString(
                        (Iterable) lastReadByDay, "|", "", "", -1, "...",
                        (kotlin.jvm.functions.Function1<HealthSample, CharSequence>) p -> p.day + "," + p.soh + "," + p.capacity))
                .apply();
        }
    }
}
