/*
 * Applies a battery measurement profile from a backend to the app's stored preferences and to the
 * shared power estimator, and fetches that profile at most once per 24 hours for each app version.
 * fetchProfile checks the lookup metadata in BatteryQuirkStorage, calls QuirkProfileApi, and
 * returns a profile or null. applyProfile works in a fixed order. It parses the units with
 * fallbacks, then writes the flags and hints to BatteryPrefs.prefs. Next it resets state derived
 * from the charge counter when a flag turns on, and rescales recorded capacities when the
 * multiplier changes. Last, it syncs EstimatorHolder.estimator with the stored multiplier.
 */
package com.prilanix.batterymeter.utils.battery;

import android.util.Log;

import com.prilanix.batterymeter.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.math.MathKt;
import kotlinx.coroutines.Job;
import unnamed.BatteryHistoryRepository;
import unnamed.BatteryPrefs;
import unnamed.BatteryQuirkStorage;
import unnamed.CCPowerEstimator;
import unnamed.ClearEvent;
import unnamed.EstimatorHolder;
import unnamed.HealthSample;
import unnamed.ScaleResult;

/**
 * Fetches and applies a determinator profile from the backend.
 */
public final class RemoteProfileApplier {
    private static final String TAG = "BatteryQuirkDetector";

    public static Job store;
    public static boolean loaded;

    /**
     * Each measurement enum is parsed by exact constant name; a name that matches no constant
     * falls back to a fixed default and logs a warning instead of aborting the whole profile.
     */
    public static void applyProfile(QuirkProfileApi.RemoteProfile remoteProfile) {
        CurrentUnit currentUnit;
        VoltageUnit voltageUnit;
        CurrentSource currentSource;

        // Apply measurement settings
        try {
            currentUnit = CurrentUnit.valueOf(remoteProfile.currentUnit);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Unknown currentUnit: " + remoteProfile.currentUnit + ", using MICRO_AMPS");
            currentUnit = CurrentUnit.MICRO_AMPS;
        }

        try {
            voltageUnit = VoltageUnit.valueOf(remoteProfile.voltageUnit);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Unknown voltageUnit: " + remoteProfile.voltageUnit + ", using MILLI_VOLTS");
            voltageUnit = VoltageUnit.MILLI_VOLTS;
        }

        try {
            currentSource = CurrentSource.valueOf(remoteProfile.currentSource);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Unknown currentSource: " + remoteProfile.currentSource + ", using CURRENT_NOW");
            currentSource = CurrentSource.CURRENT_NOW;
        }

        // Log before applying
        Log.i(TAG, "📝 Applying remote profile to PreferenceUtil:");
        // The log shows the stored value next to the incoming one, so these getters must be read
        // before the setters below overwrite them.
        Log.i(TAG, "   - Current Unit: " + BatteryPrefs.getCurrentUnit() + " → " + currentUnit + " (divisor: " + currentUnit.getDivisor() + ")");
        Log.i(TAG, "   - Voltage Unit: " + BatteryPrefs.getVoltageUnit() + " → " + voltageUnit);
        Log.i(TAG, "   - Current Source: " + BatteryPrefs.getCurrentSource() + " → " + currentSource);
        Log.i(TAG, "   - CC Multiplier: " + (remoteProfile.ccMultiplier != null ? remoteProfile.ccMultiplier : "not set"));

        BatteryPrefs.setCurrentUnit(currentUnit);
        // The voltage unit is stored as the enum ordinal, so reordering the VoltageUnit constants
        // would change what existing stored values mean.
        BatteryPrefs.prefs.edit().putInt("battery_voltage_unit", voltageUnit.ordinal()).apply();
        BatteryPrefs.setCurrentSource(currentSource);

        // Apply quirk flags, remembering the previous values to detect newly set ones.
        boolean prevCcBroken = BatteryPrefs.isCcBroken();
        boolean prevCcMultiplierMixed = BatteryPrefs.prefs.getBoolean("cc_multiplier_mixed", false);

        // Boolean.TRUE.equals maps both null and false to false, so a profile that omits a flag
        // clears any earlier value for it.
        BatteryPrefs.prefs.edit().putBoolean("cc_broken", Boolean.TRUE.equals(remoteProfile.ccBroken)).apply();
        BatteryPrefs.prefs.edit().putBoolean("cc_multiplier_mixed", Boolean.TRUE.equals(remoteProfile.ccMultiplierMixed)).apply();
        BatteryPrefs.prefs.edit().putBoolean("temp_broken", Boolean.TRUE.equals(remoteProfile.tempBroken)).apply();

        // Apply pack cell count (2-4 valid range, otherwise 0).
        int packCells = 0;
        Integer rawCells = remoteProfile.packCells;
        // A count of 1 or 5, for example, stores 0, the same as a missing value.
        if (rawCells != null && rawCells.intValue() >= 2 && rawCells.intValue() <= 4) {
            packCells = rawCells.intValue();
        }
        BatteryPrefs.prefs.edit().putInt("pack_cells_v1", packCells).apply();

        // Apply SoC counter hints. socHealthFactor is accepted only inside
        // 0.80-1.60, otherwise the neutral 1.0 is stored.
        boolean socCounter = Boolean.TRUE.equals(remoteProfile.socCounter);
        BatteryPrefs.prefs.edit().putBoolean("soc_counter_v1", socCounter).apply();
        double socHealthFactor = 1.0;
        Double rawHealth = remoteProfile.socHealthFactor;
        // NaN is rejected explicitly because it fails every comparison; 1.7, for example, stores
        // 1.0.
        if (rawHealth != null && !Double.isNaN(rawHealth) && rawHealth.doubleValue() >= 0.80d && rawHealth.doubleValue() <= 1.60d) {
            socHealthFactor = rawHealth.doubleValue();
        }
        BatteryPrefs.prefs.edit().putFloat("soc_health_factor_v1", (float) socHealthFactor).apply();
        // A profile without a curve (the field is optional) stores an empty one.
        String joinToString = CollectionsKt.joinToString(remoteProfile.cycleHealthCurve != null ? remoteProfile.cycleHealthCurve : CollectionsKt.<kotlin.Pair<Integer, Integer>>emptyList(), ",", "", "", -1, "...", pair -> pair.getFirst() + ":" + pair.getSecond());
        BatteryPrefs.prefs.edit().putString("cycle_health_curve_v1", joinToString).apply();

        // The device was just flagged as cc-broken: clear all charge-counter-derived state.
        if (!prevCcBroken && BatteryPrefs.isCcBroken()) {
            BatteryPrefs.setChargeCounterMultiplierInitialized(false);
            BatteryPrefs.clearHealthTrend();
            BatteryPrefs.clearSocCurrentData();
            BatteryPrefs.setCounterStartValue(0L);
            BatteryPrefs.setCounterStartTime(0L);
            BatteryPrefs.setBestCapacityMah(0);
            BatteryPrefs.setSampleCount(0);
            BatteryPrefs.setBestCapacityTime(0L);
            BatteryPrefs.setBatteryCapacityMah(0);

            BatteryPrefs.prefs.edit().putLong("q_at_full_charge", 0L).apply();
            BatteryPrefs.setCounterCurve(MapsKt.emptyMap());
            BatteryPrefs.setCapacityCurve(MapsKt.emptyMap());
            BatteryPrefs.setPowerCurve(MapsKt.emptyMap());
            BatteryPrefs.setCurveKeys(SetsKt.emptySet());
            BatteryPrefs.setAccumulator(0L);
            // This stored integer is reset to 0 here and again in the capacity-clearing branch
            // below.
            BatteryPrefs.prefs.edit().putInt("frj1kjf1ddd2h1cxb", 0).apply();
            CCPowerEstimator estimator = EstimatorHolder.estimator;
            // The estimator's monitor is held while resetting, so the reset does not interleave
            // with other code that synchronizes on the same estimator object.
            synchronized (estimator) {
                estimator.resetState();
                Log.d("CCPowerEstimator", "Full reset");
            }
            Log.i(TAG, "   ccBroken set - cleared all charge-counter-derived state");
        }

        // The multiplier was just flagged as mixed: clear multiplier-derived state
        // so local detection derives it again.
        if (!prevCcMultiplierMixed && BatteryPrefs.prefs.getBoolean("cc_multiplier_mixed", false)) {
            BatteryPrefs.setChargeCounterMultiplierInitialized(false);
            BatteryPrefs.clearHealthTrend();
            BatteryPrefs.clearSocCurrentData();
            BatteryPrefs.setBestCapacityMah(0);
            BatteryPrefs.setSampleCount(0);
            BatteryPrefs.setBestCapacityTime(0L);
            BatteryPrefs.setBatteryCapacityMah(0);
            CCPowerEstimator estimator = EstimatorHolder.estimator;
            synchronized (estimator) {
                estimator.multiplierConfirmed = false;
                estimator.confirmCount = 0;
                Log.d("CCPowerEstimator", "Multiplier confirmation cleared, local detection will re-derive");
            }
            Log.i(TAG, "   ccMultiplierMixed set - cleared multiplier-derived state, local detection resumes");
        }

        // Apply CC multiplier from backend (0 is ignored, a negative value means division)
        if (remoteProfile.ccMultiplier != null) {
            long backendCcMultiplier = remoteProfile.ccMultiplier.longValue();
            // A backend multiplier of 0 leaves the stored multiplier and its initialized flag
            // unchanged.
            if (backendCcMultiplier != 0L) {
                long prevCcMultiplier = BatteryPrefs.getChargeCounterMultiplier();
                // wasRestored is captured before the flag is forced true; if no multiplier was in
                // use before, no capacities were recorded under an old scale, so nothing is
                // rescaled.
                boolean wasRestored = BatteryPrefs.isChargeCounterMultiplierInitialized();
                BatteryPrefs.prefs.edit().putLong("charge_counter_multiplier", backendCcMultiplier).apply();
                BatteryPrefs.setChargeCounterMultiplierInitialized(true);

                // The multiplier changed: carry recorded capacities over by the ratio of
                // new to old multiplier, or clear them when they can't be carried over.
                if (wasRestored && backendCcMultiplier != prevCcMultiplier) {
                    BatteryPrefs.clearSocCurrentData();
                    BatteryPrefs.setCapacityCurve(MapsKt.emptyMap());
                    BatteryPrefs.setPowerCurve(MapsKt.emptyMap());
                    BatteryPrefs.setCurveKeys(SetsKt.emptySet());
                    List<HealthSample> bestCapacity = BatteryPrefs.getHealthTrend();
                    int estimatedCapacity = BatteryPrefs.getBestCapacityMah();
                    int manualCapacity = BatteryPrefs.getBatteryCapacityMah();
                    Integer trustedCapacity = remoteProfile.capacityMah;

                    // Multipliers are turned into real factors. A negative value -k means division
                    // by k, so -1000 becomes 0.001, while 0 gives null.
                    Double oldMult = null;
                    if (prevCcMultiplier > 0) oldMult = Double.valueOf(prevCcMultiplier);
                    else if (prevCcMultiplier < 0) oldMult = Double.valueOf(1.0d / (-prevCcMultiplier));

                    Double newMult = null;
                    if (backendCcMultiplier > 0) newMult = Double.valueOf(backendCcMultiplier);
                    else if (backendCcMultiplier < 0) newMult = Double.valueOf(1.0d / (-backendCcMultiplier));

                    // The factor is new over old, so old 10 and new 1000 give 100, and old 1000
                    // and new -1 give 0.001. Because the new multiplier is nonzero here, null
                    // arises only from a stored old multiplier of 0.
                    Double factor = (oldMult != null && newMult != null) ? Double.valueOf(newMult.doubleValue() / oldMult.doubleValue()) : null;

                    Object result;
                    if (factor == null) {
                        result = new ClearEvent("a multiplier of 0");
                    } else {
                        double f = factor.doubleValue();
                        List<HealthSample> log = bestCapacity;

                        // Positive stored capacities, plus the estimated capacity if there is one.
                        List<Integer> capacities = new ArrayList<>(log.size());
                        for (HealthSample it : log) {
                            capacities.add(it.capacity);
                        }
                        List<Integer> positive = new ArrayList<>();
                        for (Integer capacity : capacities) {
                            if (capacity.intValue() > 0) {
                                positive.add(capacity);
                            }
                        }
                        Integer estimate = estimatedCapacity > 0 ? Integer.valueOf(estimatedCapacity) : null;
                        List<Integer> candidates = CollectionsKt.plus(positive, (Iterable<Integer>) (estimate != null ? CollectionsKt.listOf(estimate) : CollectionsKt.<Integer>emptyList()));

                        // Values below 50 mAh are too coarse to scale up.
                        boolean tooCoarse = false;
                        // Only scaling up is checked. With a factor of 100, a stored 40 mAh would
                        // jump to 4000 mAh while carrying the rounding error of the small source
                        // value.
                        if (f > 1.0d && !candidates.isEmpty()) {
                            for (Integer value : candidates) {
                                if (value.intValue() < 50) {
                                    tooCoarse = true;
                                    break;
                                }
                            }
                        }
                        if (tooCoarse) {
                            result = new ClearEvent("a stored value too coarse to scale up by " + (int) f);
                        } else {
                            List<Integer> scaled = new ArrayList<>(candidates.size());
                            for (Integer value : candidates) {
                                scaled.add(MathKt.roundToInt(f * value.intValue()));
                            }
                            boolean outOfRange = false;
                            for (Integer value : scaled) {
                                int mah = value.intValue();
                                // The accepted range is 200 to 100000 mAh inclusive. For example,
                                // 4000 mAh scaled by 0.001 gives 4, which clears everything.
                                if (mah < 200 || mah >= 100001) {
                                    outOfRange = true;
                                    break;
                                }
                            }
                            if (outOfRange) {
                                result = new ClearEvent("a rescaled value outside 200..100000 mAh");
                            } else {
                                // Ratio of largest to smallest rescaled value. For example, 3000 and 900
                                // give 3.33, which is above 3, so everything is cleared. With
                                // fewer than two values the ratio is -1 and the check passes.
                                double spread = scaled.size() >= 2 ? Collections.max(scaled).intValue() / Collections.min(scaled).doubleValue() : -1.0d;
                                if (spread > 3.0d) {
                                    result = new ClearEvent("stored values " + String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(spread)}, 1)) + "x apart, so not one scale");
                                } else {
                                    // Rescaled values must stay within 0.3x-1.6x of the model's capacity.
                                    boolean farFromModel = false;
                                    // The bounds come from the profile's own capacity; with 5000
                                    // mAh, every rescaled value must lie in 1500..8000. A missing
                                    // or non-positive capacity skips this check.
                                    if (trustedCapacity != null && trustedCapacity.intValue() > 0) {
                                        double low = trustedCapacity.intValue() * 0.3d;
                                        double high = trustedCapacity.intValue() * 1.6d;
                                        for (Integer value : scaled) {
                                            double mah = value.intValue();
                                            if (mah < low || mah > high) {
                                                farFromModel = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (farFromModel) {
                                        result = new ClearEvent("a rescaled value far from the model's " + trustedCapacity + " mAh");
                                    } else {
                                        // Samples with a non-positive capacity are kept unchanged;
                                        // the others get a new HealthSample with the same soh and
                                        // day and a rescaled capacity.
                                        ArrayList<HealthSample> arrayList = new ArrayList<>(log.size());
                                        for (HealthSample trend : log) {
                                            int capacity = trend.capacity;
                                            if (capacity > 0) {
                                                capacity = MathKt.roundToInt(f * capacity);
                                                trend = new HealthSample(trend.soh, trend.day, capacity);
                                            }
                                            arrayList.add(trend);
                                        }

                                        int n = 0;
                                        // A best estimate of 0 stays 0, meaning still unknown.
                                        if (estimatedCapacity > 0) {
                                            n = MathKt.roundToInt(f * estimatedCapacity);
                                        }

                                        int m = 0;
                                        // The manual capacity is not among the checked candidates,
                                        // so it gets its own range test; if it falls outside, only
                                        // it becomes 0 and the carry-over still succeeds.
                                        if (manualCapacity > 0) {
                                            int manualCap = MathKt.roundToInt(f * manualCapacity);
                                            if (manualCap >= 200 && manualCap < 100001) m = manualCap;
                                        }

                                        result = new ScaleResult(arrayList, n, m, f);
                                    }
                                }
                            }
                        }
                    }

                    if (result instanceof ScaleResult) {
                        ScaleResult scaleResult = (ScaleResult) result;

                        // The trend is copied into a fresh list before saving.
                        BatteryPrefs.saveHealthTrend(new ArrayList<>(scaleResult.trend));
                        BatteryPrefs.setBestCapacityMah(scaleResult.bestMah);
                        BatteryPrefs.setBatteryCapacityMah(scaleResult.batteryMah);

                        int f = BatteryPrefs.getSampleCounter();
                        double scale = scaleResult.factor;
                        // The accumulator is scaled by the same factor only when the sample
                        // counter is positive and the factor is positive and not 1; otherwise it
                        // keeps its value.
                        if (f > 0 && !(scale <= 0.0d) && scale != 1.0d) {
                            long savedCvLongEstimatedAtMs = MathKt.roundToLong(((double) BatteryPrefs.getCapacityAccumulator()) * scale);
                            BatteryPrefs.setAccumulator(savedCvLongEstimatedAtMs);
                        }
                        Log.i(TAG, new StringBuilder("   CC Multiplier changed (").append(prevCcMultiplier).append(" → ").append(backendCcMultiplier).append("), recorded capacities carried over x").append(scaleResult.factor).toString());
                    } else if (result instanceof ClearEvent) {
                        // Failing any check clears the recorded capacity state, including the
                        // sample count and best-capacity time, rather than keeping values that may
                        // be on the wrong scale.
                        BatteryPrefs.clearHealthTrend();
                        BatteryPrefs.setBestCapacityMah(0);
                        BatteryPrefs.setSampleCount(0);
                        BatteryPrefs.setBestCapacityTime(0L);
                        BatteryPrefs.setBatteryCapacityMah(0);
                        BatteryPrefs.setAccumulator(0L);

                        BatteryPrefs.prefs.edit().putInt("frj1kjf1ddd2h1cxb", 0).apply();
                        String reason = ((ClearEvent) result).reason;
                        Log.i(TAG, new StringBuilder("   CC Multiplier changed (").append(prevCcMultiplier).append(" → ").append(backendCcMultiplier).append("), recorded capacities cleared: ").append(reason).toString());
                    } else {
                        // Result is always a ScaleResult or a ClearEvent on the paths above, so
                        // this branch throws only if a new kind of result is added without
                        // handling it.
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // The factor is computed again from the multipliers alone, so counter_full_mah
                    // is rescaled whether the recorded capacities were carried over or cleared.
                    Double oldMulti = null;
                    if (prevCcMultiplier > 0) oldMulti = Double.valueOf(prevCcMultiplier);
                    else if (prevCcMultiplier < 0) oldMulti = Double.valueOf(1.0d / (-prevCcMultiplier));

                    Double newMulti = null;
                    if (backendCcMultiplier > 0) newMulti = Double.valueOf(backendCcMultiplier);
                    else if (backendCcMultiplier < 0) newMulti = Double.valueOf(1.0d / (-backendCcMultiplier));

                    Double activeTimeFactor = (oldMulti != null && newMulti != null) ? Double.valueOf(newMulti.doubleValue() / oldMulti.doubleValue()) : null;

                    int s = 0;
                    if (activeTimeFactor != null) {
                        double f2 = activeTimeFactor.doubleValue();
                        int estimated = BatteryPrefs.getCounterFullMah();
                        // A stored value of 0 or less, a null factor, or a result outside
                        // 200..100000 mAh all leave the new value at 0.
                        if (estimated > 0 && !(f2 <= 0.0d)) {
                            int scaled = MathKt.roundToInt(f2 * estimated);
                            if (scaled >= 200 && scaled < 100001) s = scaled;
                        }
                    }
                    BatteryPrefs.prefs.edit().putInt("counter_full_mah", s).apply();
                    // When the full-charge capacity is unknown, the display scale is reset to 1.0;
                    // a nonzero value leaves the existing scale in place.
                    if (s == 0) {
                        BatteryPrefs.prefs.edit().putFloat("display_capacity_scale", 1.0f).apply();
                    }
                    // Capacity statistics are saved again from the repository's best-known stats
                    // after the stored values above have been rewritten.
                    CapacityEstimator.saveCapacityStats(BatteryHistoryRepository.bestKnownStats());
                }
                // This line is logged whenever a nonzero multiplier is stored, including the first
                // time, when nothing was rescaled.
                Log.i(TAG, "   ✅ CC Multiplier set from backend: " + backendCcMultiplier);
            }
        }

        // Apply Q at full charge from backend.
        if (remoteProfile.qAtFullCharge != null) {
            long qbackendAtFullCharge = remoteProfile.qAtFullCharge.longValue();
            // The backend's value overwrites any 0 that the cc-broken reset wrote earlier in the
            // same call.
            BatteryPrefs.prefs.edit().putLong("q_at_full_charge", qbackendAtFullCharge).apply();
            Log.i(TAG, "   ✅ Q at full charge set from backend: " + qbackendAtFullCharge);
        }

        // Apply battery capacity from backend.
        if (remoteProfile.capacityMah != null) {
            int capacityMah = remoteProfile.capacityMah.intValue();
            // This runs after the rescaling step and replaces the manual capacity it wrote; the
            // value is stored without the range checks applied during rescaling.
            BatteryPrefs.setBatteryCapacityMah(capacityMah);
            Log.i(TAG, "   ✅ Battery capacity set from backend: " + capacityMah + "mAh");
        }

        // The profile sets this flag whether or not it supplied a multiplier or capacity.
        BatteryPrefs.prefs.edit().putBoolean("quirk_detection_initialized", true).apply();

        // Sync the estimator with the stored multiplier.
        CCPowerEstimator estimator = EstimatorHolder.estimator;
        synchronized (estimator) {
            // If the multiplier is not initialized, the estimator is left unchanged. That happens,
            // for example, after a new cc-broken flag when the profile has no nonzero multiplier.
            if (BatteryPrefs.isChargeCounterMultiplierInitialized()) {
                long configuredMultiplier = BatteryPrefs.getChargeCounterMultiplier();
                // The new multiplier is assigned before onMultiplierChanged runs, and the callback
                // receives the old and new values; equal values skip the callback.
                if (configuredMultiplier != estimator.multiplier) {
                    Log.i("CCPowerEstimator", "Reloading multiplier from prefs: " + estimator.multiplier + " -> " + configuredMultiplier);
                    long prevm = estimator.multiplier;
                    estimator.multiplier = configuredMultiplier;
                    estimator.onMultiplierChanged(prevm, configuredMultiplier);
                }
                // Confirmation is set whenever a multiplier is initialized, so it overrides the
                // false written by the mixed-multiplier branch when a multiplier is stored.
                estimator.multiplierConfirmed = true;
            }
        }
        Log.i(TAG, "✅ Remote profile applied successfully");
    }

    // Skips the lookup when the last one was less than 24h ago for the same app version;
    // otherwise fetches the profile from the backend and returns it, or null.
    public static QuirkProfileApi.RemoteProfile fetchProfile(MyApplication context, String mfrModelCharger) {
        boolean shouldSkip;
        // If the storage preferences cannot be obtained, there is no throttling and the backend is
        // always queried.
        BatteryQuirkStorage.ensurePrefs(context);
        if (BatteryQuirkStorage.prefs != null) {
            long lookupTime = BatteryQuirkStorage.prefs.getLong("profile_lookup_time_v1", 0);
            int cachedVersion = BatteryQuirkStorage.prefs.getInt("lookup_app_version_v1", 0);
            int currentVersion = 0;
            try {
                // If the package lookup fails, the version stays 0, which matches a cache written
                // under the same failure.
                currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception ignored) {
            }

            long currentTime = System.currentTimeMillis();
            // The non-negative check makes a lookup time in the future, such as after a clock
            // change, force a new lookup. 86,400,000 ms is 24 hours, so a lookup made 3 hours
            // earlier is skipped and logged as 180 minutes ago.
            shouldSkip = lookupTime > 0 && cachedVersion == currentVersion
                    && (currentTime - lookupTime) >= 0
                    && (currentTime - lookupTime) < 86_400_000L;

            if (shouldSkip) {
                long timeAgo = (currentTime - lookupTime) / 1000 / 60;
                Log.d(TAG, "[Cache] Skipping lookup: within 24h (" + timeAgo + "min ago)");
            } else if (cachedVersion != currentVersion) {
                Log.d(TAG, "[Cache] App version changed (" + cachedVersion + " -> " + currentVersion + "), forcing lookup");
            }
        } else {
            shouldSkip = false;
        }

        if (shouldSkip) {
            Log.d(TAG, "🌐 Skipping backend lookup (rate limited - within 24h)");
            return null;
        }

        try {
            Log.d(TAG, "🌐 Fetching profile from backend for: ".concat(mfrModelCharger));
            QuirkProfileApi.LookupResponse response = QuirkProfileApi.fetchRemoteProfile(mfrModelCharger);
            if (response == null) {
                // Request likely failed (network error) - the lookup time is not saved.
                Log.w(TAG, "🌐 Backend returned null response (network error?)");
                return null;
            }

            QuirkProfileApi.RemoteProfile remoteProfile = response.profile;
            boolean found = response.found;
            boolean verified = response.verified;

            // The lookup metadata is saved for any non-null response, so a profile not found is
            // also throttled for the next 24 hours.
            BatteryQuirkStorage.saveLookupMetadata(context);
            Log.d(TAG, "🌐 Backend response: found=" + found + ", verified=" + verified);

            if (!found || remoteProfile == null) {
                Log.d(TAG, "🌐 Profile not found in backend");
                return null;
            }

            Log.i(TAG, "🌐 Profile found in backend:");
            Log.i(TAG, "   - currentUnit: ".concat(remoteProfile.currentUnit));
            Log.i(TAG, "   - voltageUnit: ".concat(remoteProfile.voltageUnit));
            Log.i(TAG, "   - currentSource: ".concat(remoteProfile.currentSource));
            return remoteProfile;
        } catch (Exception e) {
            Log.e(TAG, "🌐 Backend fetch error: " + e.getMessage());
            return null;
        }
    }
}
