package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.prilanix.batterymeter.utils.battery.Estimate;
import com.prilanix.batterymeter.utils.battery.EstimateDebug;
import com.prilanix.batterymeter.utils.battery.RejectionReason;

import java.util.ArrayList;
import kotlin.Pair;
import kotlin.collections.ArrayDeque;
import java.util.List;
import java.util.Locale;

/**
 * CCPowerEstimator — Android battery power estimation from the charge counter.
 * <p>
 * Estimates current (I) and power (P) from the charge counter and voltage readings.
 * <p>
 * <b>Algorithm</b>:
 * <ol>
 *   <li>Receive charge counter and voltage samples</li>
 *   <li>Accumulate the charge delta (dQ) against an anchor until it is large enough to record an event</li>
 *   <li>Use the slope of Q over time to estimate current (linear regression with 4+ events,
 *       two-point slope otherwise)</li>
 *   <li>Estimate power: {@code P = |V * I|}</li>
 *   <li>Apply outlier rejection (see below)</li>
 * </ol>
 * <p>
 * <b>Outlier Rejection Strategy</b>:
 * <ul>
 *   <li><b>Monotonicity check</b>: When CHARGING, Q must increase; when DISCHARGING, Q must decrease.
 *       A violation clears the history and emits CALIBRATING.</li>
 *   <li><b>Accumulated dQ</b>: An event is only recorded once Q has moved at least 500 µAh from the
 *       anchor; the accumulated change is checked for monotonicity as well.</li>
 *   <li><b>Phase transition</b>: On charging state change (CHARGING ↔ DISCHARGING), the state is reset
 *       and the anchor is re-seeded with the current Q.</li>
 *   <li><b>Reset detection</b>: Q jump > 6 Ah between samples → reset state and emit CALIBRATING.</li>
 *   <li><b>Magnitude sanity</b>: fallback if |I| > 25 A or |V*I| is outside 0.05-200 W.</li>
 * </ul>
 * <p>
 * <b>Median Smoothing</b>:
 * <ul>
 *   <li>Maintain rolling history of the last 5 accepted estimates.</li>
 *   <li>The median by power is reported.</li>
 *   <li>Confidence degrades if the estimates don't agree (coefficient of variation).</li>
 * </ul>
 * <p>
 * <b>States</b>:
 * <ul>
 *   <li>{@code CALIBRATING}: < 2 events accumulated or outlier rejection</li>
 *   <li>{@code OK}: Estimate computed, fresh</li>
 *   <li>{@code DELAYED}: Last event older than 2 minutes</li>
 *   <li>{@code STALE}: Last event older than 15 minutes</li>
 *   <li>{@code FALLBACK}: Sample cannot be used for estimation</li>
 * </ul>
 */
public final class CCPowerEstimator {
    private static final String TAG = "CCPowerEstimator";

    private static final int WINDOW_SIZE = 8;
    private static final long MIN_VALID_Q = 100000L;  // 100mAh in µAh - below this, may be normalized
    private static final int NORMAL_MIN_MV = 2500;
    private static final int NORMAL_MAX_MV = 5500;
    private static final long MAX_Q_JUMP_THRESHOLD_UAH = 6000000L;  // 6 Ah - sanity check for resets
    private static final double MAX_I_A = 25.0;  // Magnitude sanity check
    private static final double MAX_P_W = 200.0;  // Magnitude sanity check
    // Multiplier lock-in: require N consistent detections before persisting
    private static final int MULTIPLIER_CONFIRM_COUNT = 3;

    // Median smoothing: use median of last 5 accepted estimates
    private static final int MEDIAN_HISTORY_SIZE = 5;

    /**
     * Q event sample: charge counter reading with its time and voltage.
     */
    public static final class QEvent {
        public final long timestamp;
        public final long chargeCounterUAh;
        public final int voltageMv;

        public QEvent(long timestamp, int voltageMv, long chargeCounterUAh) {
            this.timestamp = timestamp;
            this.chargeCounterUAh = chargeCounterUAh;
            this.voltageMv = voltageMv;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof QEvent that)) return false;

            if (timestamp != that.timestamp) return false;
            if (chargeCounterUAh != that.chargeCounterUAh) return false;
            return voltageMv == that.voltageMv;
        }

        @Override
        public int hashCode() {
            int result = (Long.hashCode(timestamp) * 31 + Long.hashCode(chargeCounterUAh)) * 31;
            return Integer.hashCode(voltageMv) + result;
        }

        @Override
        public String toString() {
            return "QEvent(timestamp=" + timestamp +
                    ", chargeCounterUAh=" + chargeCounterUAh +
                    ", voltageMv=" + voltageMv + ")";
        }
    }

    /**
     * A single accepted current/power estimate.
     */
    public static final class EstimateData {
        public final double currentA;
        public final double powerW;
        public final long timestamp;

        public EstimateData(double currentA, double powerW, long timestamp) {
            this.currentA = currentA;
            this.powerW = powerW;
            this.timestamp = timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EstimateData that)) return false;

            if (Double.compare(currentA, that.currentA) != 0) return false;
            if (Double.compare(powerW, that.powerW) != 0) return false;
            return timestamp == that.timestamp;
        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            temp = Double.doubleToLongBits(currentA);
            result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(powerW);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "EstimateData(" +
                    "currentA=" + currentA + ", " +
                    "powerW=" + powerW + ", " +
                    "timestamp=" + timestamp + ')';
        }
    }

    // State
    public final ArrayDeque<QEvent> events = new ArrayDeque<>(WINDOW_SIZE);
    /**
     * Reference point for accumulated dQ; resetState marks it invalid, and it is re-seeded with
     * the current Q.
     */
    public final Anchor anchor = new Anchor();

    public final ArrayDeque<EstimateData> recentEstimates = new ArrayDeque<>(MEDIAN_HISTORY_SIZE);
    // Most recent accepted estimate
    public EstimateData lastEstimate;
    public long lastSampleTime;
    // Scaled charge counter of the previous sample
    public long lastQ;
    // Time of the last recorded event
    public long lastEventTime;
    public long multiplier = 1;
    public EstimateState state = EstimateState.CALIBRATING;
    public boolean multiplierConfirmed;
    // Consecutive detections matching current multiplier
    public int confirmCount;
    // Charging state of the previous sample, for phase transition detection
    public Boolean lastCharging;
    // Raw charge counter from the most recent valid sample. For diagnostics.
    public long currentQ;
    // Q change since the last accepted event. For diagnostics.
    public long lastEventDq;
    // Last computed current in mA. For diagnostics.
    public float lastCurrentMa;

    /**
     * A persisted multiplier counts as confirmed, so level-based detection is skipped entirely.
     */
    public CCPowerEstimator() {
        if (BatteryPrefs.isChargeCounterMultiplierInitialized()) {
            multiplier = BatteryPrefs.getChargeCounterMultiplier();
            multiplierConfirmed = true;
            Log.d(TAG, "Loaded persisted q-multiplier: " + multiplier);
        }
    }

    /**
     * Process incoming battery sample.
     *
     * @param sample       battery sample
     * @param chargingFlag whether the device is charging
     */
    public synchronized Estimate processSample(BatterySample sample, boolean chargingFlag) {
        long timestamp = sample.timestamp;

        // Reject out-of-order samples
        if (lastSampleTime > 0 && timestamp <= lastSampleTime) {
            Log.d(TAG, "Out-of-order sample rejected");
            return estimateForState("Cached (concurrent)", timestamp);
        }

        // Check ccBroken override
        if (BatteryPrefs.isCcBroken()) {
            return fallbackEstimate("ccBroken override", RejectionReason.INVALID_SAMPLE);
        }

        long prevSampleTime = this.lastSampleTime;
        long prevQ = this.lastQ;

        // Track charging state change - reset on phase transition
        Boolean wasCharging = lastCharging;
        boolean isCharging = chargingFlag;
        // Null on the first sample or after a reset, so no transition is reported then.
        boolean phaseChanged = wasCharging != null && !wasCharging.equals(isCharging);

        if (phaseChanged) {
            Log.d(TAG, "Phase transition, resetting");
            resetState();
        }
        // Updated before validation, so a sample that is rejected below still sets the phase the
        // next sample is compared against.
        lastCharging = isCharging;

        // Validate charge counter
        if (sample.chargeCounter <= 1 || sample.voltage <= 0) {
            return fallbackEstimate("Invalid sample", RejectionReason.INVALID_SAMPLE);
        }

        // Check voltage range (prefer the precise voltage, fall back to the integer value)
        Integer preciseVoltage = sample.preciseVoltageMv;
        int voltageMv = preciseVoltage != null ? preciseVoltage : BatteryUtils.normalizeVoltage(sample.voltage);
        if (voltageMv < NORMAL_MIN_MV || voltageMv > NORMAL_MAX_MV) {
            return fallbackEstimate("Voltage out of range", RejectionReason.VOLTAGE_OUT_OF_RANGE);
        }

        // Multiplier detection/correction using battery level baseline
        if (!multiplierConfirmed && sample.level >= 5) {
            SharedPreferences prefs = BatteryPrefs.prefs;
            long q = sample.chargeCounter;
            // Known capacity in µAh, else the profile capacity
            long capacityUah = BatteryPrefs.getKnownCapacityUah();
            if (capacityUah <= 0) {
                capacityUah = BatteryPrefs.getProfileCapacityMah();
                capacityUah *= 1000; // mAh to µAh
            }

            long detectedMultiplier = MultiplierDetector.detectMultiplier(q, sample.level,
                    prefs.getBoolean("is_tablet_device", false), (double) capacityUah);

            if (detectedMultiplier != multiplier) {
                Log.d(TAG, "Detected multiplier from level: " + multiplier + " -> " + detectedMultiplier
                        + " (q=" + sample.chargeCounter + ", level=" + sample.level
                        + "%, isTablet=" + prefs.getBoolean("is_tablet_device", false) + ")");
                long oldMultiplier = multiplier;
                multiplier = detectedMultiplier;
                onMultiplierChanged(oldMultiplier, detectedMultiplier);
                // Returns before lastSampleTime is set; resetState has zeroed it, so the next
                // sample is handled as a first sample under the new multiplier.
                return estimateForState("Multiplier changed", timestamp);
            }
        }

        long q = sample.chargeCounter;
        // A negative multiplier means divide, using integer division. For example, raw 3000 × 1000
        // = 3,000,000 µAh, and raw 45,000,005 / 10 = 4,500,000 µAh.
        if (multiplier >= 0) {
            q *= multiplier;
        } else {
            q /= -multiplier;
        }
        // The baseline only advances for samples that passed validation and the multiplier check,
        // so rejected samples never become prevQ.
        lastSampleTime = timestamp;
        lastQ = q;
        currentQ = q; // Store for diagnostics

        // Handle phase transition - re-seed the anchor
        if (phaseChanged) {
            anchor.chargeUAh = q;
            anchor.valid = true;
            return estimateForState("Phase transition", timestamp);
        }

        // First sample - initialize anchor
        if (prevSampleTime == 0) {
            anchor.chargeUAh = q;
            anchor.valid = true;
            Log.d(TAG, "First sample: q=" + q + "µAh");
            return new Estimate(0, 0,
                    EstimateState.CALIBRATING,
                    0,
                    "First sample",
                    true, recentEstimates.size(), 0, 0,
                    new EstimateDebug(q, 0, 0, 0,
                            RejectionReason.CALIBRATING));
        }

        long sampleDq = q - prevQ;

        // Check for reset (Q jump > threshold) - clears all state
        if (Math.abs(sampleDq) > MAX_Q_JUMP_THRESHOLD_UAH) {
            Log.w(TAG, "Reset detected: dq=" + sampleDq + "µAh");
            resetState();
            return new Estimate(0, 0,
                    EstimateState.CALIBRATING,
                    0,
                    "Reset detected",
                    true, recentEstimates.size(), 0, 0,
                    new EstimateDebug(q, sampleDq, 0, 0,
                            RejectionReason.RESET_DETECTED));
        }

        // Check monotonicity - CRITICAL CHECK
        // Q should increase when CHARGING and decrease when DISCHARGING
        int expectedDirection = isCharging ? 1 : -1;

        // Changes below 500 µAh are not checked here; the accumulated check handles them
        boolean chargeDidNotChange = Math.abs(sampleDq) < 500;
        // A wrong-direction step only counts when it is at least 500 µAh. For example, charging
        // with dq = -800 gives 1 × -800 < 0.
        boolean monotonicityHint = !chargeDidNotChange && (expectedDirection * sampleDq < 0);
        if (monotonicityHint) {
            Log.w(TAG, "Monotonicity violation: dq=" + sampleDq + " but charging=" + isCharging);
            // Clear events and history, re-anchor at the current Q
            events.clear();
            recentEstimates.clear();
            lastEstimate = null;
            anchor.chargeUAh = q;
            anchor.valid = true;
            return calibratingEstimate(timestamp, "Monotonicity violation",
                    RejectionReason.MONOTONICITY_VIOLATION, sampleDq);
        }

        // Check accumulated dQ since the anchor, not the instantaneous delta
        if (!anchor.valid) {
            // Anchor not set yet - re-seed it
            anchor.chargeUAh = q;
            anchor.valid = true;
            return estimateForState("Re-seeding anchor", timestamp);
        }

        // An event is recorded once Q has moved at least 500 µAh away from the anchor
        long accumulatedDq = Math.abs(anchor.valid ? q - anchor.chargeUAh : 0);
        boolean exceedsAccumulatedThreshold = anchor.valid && accumulatedDq >= 500;

        if (!exceedsAccumulatedThreshold) {
            return estimateForState("Accumulating Q (" + (anchor.valid ? q - anchor.chargeUAh : 0) + "uAh)", timestamp);
        }

        // We've accumulated significant Q - record an event
        // Compute eventDq for event recording
        long eventDq = 0;
        if (anchor.valid) {
            eventDq = q - anchor.chargeUAh;
        }

        // Check accumulated monotonicity
        int eventDirection = isCharging ? 1 : -1;
        // This catches drift that the per-sample check skips: while charging, two steps of -300
        // µAh each pass the 500 µAh filter but add up to eventDq = -600, which is rejected here.
        if (eventDirection * eventDq < 0) {
            Log.w(TAG, "Accumulated monotonicity violation: sampleDq=" + sampleDq
                    + "uAh, eventDq=" + eventDq + "uAh, charging=" + isCharging);
            events.clear();
            recentEstimates.clear();
            lastEstimate = null;
            anchor.chargeUAh = q;
            anchor.valid = true;
            return calibratingEstimate(timestamp, "Accumulated monotonicity violation",
                    RejectionReason.ACCUMULATED_MONOTONICITY_VIOLATION, eventDq);
        }

        // Accept event
        long eventTime = (prevSampleTime + timestamp) / 2;
        QEvent newEvent = new QEvent(eventTime, voltageMv, q);
        // Keeps the window at most WINDOW_SIZE (8) events, dropping the oldest.
        if (events.size() >= WINDOW_SIZE)
            events.removeFirst();
        events.addLast(newEvent);
        anchor.chargeUAh = q;
        anchor.valid = true;
        lastEventTime = eventTime;
        lastEventDq = eventDq; // Store for diagnostics

        Log.d(TAG, "Event recorded: q=" + q + "µAh, sampleDq=" + sampleDq + "µAh, eventDq=" + eventDq + "µAh, events=" + events.size());

        // Need at least 2 events to compute slope
        if (events.size() < 2) {
            return new Estimate(0, 0,
                    EstimateState.CALIBRATING,
                    0,
                    "Need 2 events (have " + events.size() + ")",
                    true, recentEstimates.size(), 0, 0,
                    new EstimateDebug(q, sampleDq, 0, 0,
                            RejectionReason.CALIBRATING));
        }

        // Slope of Q vs time gives the current in A
        Pair<Double, Integer> slope = events.size() >= 4 ? regressSlope() : twoPointSlope();
        double currentAmps = slope.getFirst();
        int avgVoltage = slope.getSecond();
        lastCurrentMa = (float) (currentAmps * 1000.0); // Store for diagnostics

        // Voltage is converted from mV to V, and the absolute value keeps power positive in both
        // phases. For example, 0.5 A × 3850 mV gives 1.925 W.
        double powerW = Math.abs(currentAmps * (avgVoltage / 1000.0));

        Log.d(TAG, "Computed: I=" + String.format("%.3f", currentAmps) + "A, P=" + String.format("%.2f", powerW) + "W (" + events.size() + " events)");

        // Sanity check magnitudes
        if (!(-MAX_I_A <= currentAmps && currentAmps <= MAX_I_A && 0.05 <= powerW && powerW <= MAX_P_W)) {
            Log.w(TAG, "Implausible: I=" + String.format("%.1f", currentAmps * 1000) + "mA");
            return fallbackEstimate("Implausible", RejectionReason.IMPLAUSIBLE_CURRENT);
        }

        // Confirm multiplier after consecutive detections
        if (!multiplierConfirmed) {
            confirmCount++;
            if (confirmCount >= MULTIPLIER_CONFIRM_COUNT) {
                multiplierConfirmed = true;
                long activeMultiplier = multiplier;
                SharedPreferences prefs = BatteryPrefs.prefs;
                // apply() writes asynchronously; the in-memory multiplierConfirmed flag takes
                // effect immediately.
                prefs.edit().putLong("charge_counter_multiplier", activeMultiplier).apply();
                BatteryPrefs.setChargeCounterMultiplierInitialized(true);
                Log.i(TAG, "Confirmed multiplier: " + multiplier);
            }
        }

        // Store estimate with timestamp for median calculation
        lastEstimate = new EstimateData(currentAmps, powerW, timestamp);

        // Add to recent history for median smoothing
        if (recentEstimates.size() >= MEDIAN_HISTORY_SIZE) {
            recentEstimates.removeFirst();
        }
        recentEstimates.addLast(lastEstimate);

        // Transition to OK state
        state = EstimateState.OK;

        // state is OK here, so buildEstimate marks the result as not fallback.
        return buildEstimate("OK (" + events.size() + " events)", timestamp);
    }

    public static final class MultiplierDetector {
        /**
         * Detects the charge counter multiplier using battery level percentage.
         * <p>
         * A negative result means the raw value has to be divided by its magnitude.
         */
        public static long detectMultiplier(long chargeCounter, int level, boolean isTablet, Double knownCapacityUah) {
            if (chargeCounter <= 0) return 1;

            // Without a known level baseline, use magnitude heuristic
            if (level < 5) {
                // A raw value under 100,000 is scaled by 1000; anything larger is used as is.
                return chargeCounter < MIN_VALID_Q ? 1000 : 1;
            }

            // Implied full-charge capacity with multiplier=1
            double implied100Uah = (chargeCounter * 100.0) / level;

            // Tablets have larger batteries than phones
            double minCapacity = isTablet ? 5_000_000 : 2_000_000;
            double maxCapacity = isTablet ? 15_000_000 : 10_000_000;
            double typicalCapacity = isTablet ? 8_000_000 : 4_500_000;

            // Candidate multipliers and the full-charge capacity each implies
            List<MultiplierCandidate> candidates = new ArrayList<>();
            // Positive multipliers
            for (long m = 1; m <= 100_000; m *= 10) {
                candidates.add(new MultiplierCandidate(m, implied100Uah * m, false));
            }
            // Negative multipliers (divisors)
            for (long d = 10; d <= 1000; d *= 10) {
                candidates.add(new MultiplierCandidate(d, implied100Uah / d, true));
            }

            // With a known design capacity, take the first candidate within 50-150% of it
            MultiplierCandidate knownBest = null;
            // A known capacity of 1 Ah or less is ignored, and only the window-and-typical rule
            // applies.
            if (knownCapacityUah > 1_000_000) {
                for (MultiplierCandidate candidate : candidates) {
                    double ratio = candidate.impliedCapacityUah / knownCapacityUah;
                    if (0.5 <= ratio && ratio <= 1.5) {
                        knownBest = candidate;
                        break;
                    }
                }
            }

            MultiplierCandidate best = null;
            if (knownBest != null) {
                best = knownBest;
            } else {
                // Otherwise require the capacity window and choose the one closest to typical
                List<MultiplierCandidate> inRange = new ArrayList<>();
                for (MultiplierCandidate candidate : candidates) {
                    if (minCapacity <= candidate.impliedCapacityUah && candidate.impliedCapacityUah <= maxCapacity) {
                        inRange.add(candidate);
                    }
                }

                for (MultiplierCandidate candidate : inRange) {
                    if (best == null) {
                        best = candidate;
                    } else {
                        double currentDiff = Math.abs(best.impliedCapacityUah - typicalCapacity);
                        double newDiff = Math.abs(candidate.impliedCapacityUah - typicalCapacity);
                        // The strict comparison keeps the earlier candidate on a tie.
                        if (newDiff < currentDiff) {
                            best = candidate;
                        }
                    }
                }
            }

            if (best != null) {
                // Divisors are returned negated; processSample divides by the magnitude.
                long detected = best.isDivisor ? -best.multiplier : best.multiplier;
                Log.d(TAG, "Detected multiplier=" + detected + " (q=" + chargeCounter + ", level=" + level
                        + "%, isTablet=" + isTablet + ", design=" + (int) (knownCapacityUah / 1000) + "mAh)");
                return detected;
            }

            // Level-based detection failed - fall back to magnitude heuristic
            Log.w(TAG, "Level-based detection failed (isTablet=" + isTablet + "), using magnitude fallback (q=" + chargeCounter + ")");
            return chargeCounter < MIN_VALID_Q ? 1000 : 1;
        }
    }

    /**
     * Linear regression of Q vs time to compute dQ/dt.
     * Minimizes squared error: Q(t) = I*t + Q0
     *
     * @return current in A and average voltage in mV
     */
    public Pair<Double, Integer> regressSlope() {
        if (events.size() < 2) {
            // Falls back to 4000 mV when there are no events at all.
            QEvent lastEvent = events.isEmpty() ? null : events.get(events.size() - 1);
            return new Pair<>(0.0, (lastEvent != null) ? lastEvent.voltageMv : 4000);
        }

        // Times are taken relative to the first event, so t*t stays small enough for double
        // precision; squared epoch milliseconds would swamp the sums.
        long t0 = events.first().timestamp;
        double sumT = 0, sumQ = 0, sumTQ = 0, sumT2 = 0;
        int n = events.size();
        int totalVoltage = 0;

        for (QEvent e : events) {
            double t = e.timestamp - t0;
            double q = e.chargeCounterUAh;
            sumT += t;
            sumQ += q;
            sumTQ += t * q;
            sumT2 += t * t;
            totalVoltage += e.voltageMv;
        }

        // slope = (n*sum(t*q) - sum(t)*sum(q)) / (n*sum(t^2) - sum(t)^2)
        double denom = n * sumT2 - sumT * sumT;
        // The denominator is zero when all event times are equal. twoPointSlope then returns 0 A,
        // because dT <= 0.
        if (Math.abs(denom) < 1e-10) {
            return twoPointSlope();
        }

        // Integer division truncates the average voltage.
        int avgVoltage = totalVoltage / n;
        // µAh per ms * 3.6 = A
        Double currentA = (n * sumTQ - sumT * sumQ) / denom * 3.6;
        return new Pair<>(currentA, avgVoltage);
    }

    /**
     * Two-point slope fallback over the last two events, with their average voltage.
     */
    public Pair<Double, Integer> twoPointSlope() {
        // Requires at least two events; both callers check this before calling.
        QEvent oldest = events.get(events.size() - 2);
        QEvent newest = events.get(events.size() - 1);

        long dQ = newest.chargeCounterUAh - oldest.chargeCounterUAh;
        long dT = newest.timestamp - oldest.timestamp;
        // A non-positive time span gives zero current with the newest voltage.
        if (dT <= 0) return new Pair<>(0.0, newest.voltageMv);

        int avgVoltage = (oldest.voltageMv + newest.voltageMv) / 2;

        // Convert to per-second average rate, then to amps
        Double currentA = dQ * 3600.0 / (dT / 1000.0) / 1e6;
        return new Pair<>(currentA, avgVoltage);
    }

    /**
     * When multiplier changes at runtime, the normalized event history becomes invalid.
     * Clear all state and let the system recalibrate.
     */
    public void onMultiplierChanged(long oldMultiplier, long newMultiplier) {
        Log.i(TAG, "Multiplier changed " + oldMultiplier + " -> " + newMultiplier + ", clearing normalized history");
        confirmCount = 0;
        resetState();
    }

    /**
     * The multiplier, its confirmation and confirmCount survive a reset; only onMultiplierChanged
     * also zeroes confirmCount.
     */
    public void resetState() {
        events.clear();
        anchor.valid = false;
        recentEstimates.clear();
        lastEstimate = null;
        lastSampleTime = 0;
        lastQ = 0;
        lastEventTime = 0;
        state = EstimateState.CALIBRATING;
        lastCharging = null;
        // Reset diagnostics
        currentQ = 0;
        lastEventDq = 0;
        lastCurrentMa = 0;
    }

    public Estimate calibratingEstimate(long timestamp, String label, RejectionReason rejectionReason, long dq) {
        state = EstimateState.CALIBRATING;
        return new Estimate(0, 0,
                EstimateState.CALIBRATING,
                0,
                label,
                true, recentEstimates.size(), 0, 0,
                new EstimateDebug(currentQ, dq,
                        lastEventTime > 0 ? timestamp - lastEventTime : Long.MAX_VALUE,
                        0, rejectionReason));
    }

    public Estimate fallbackEstimate(String reason, RejectionReason rejectionReason) {
        return new Estimate(0, 0,
                EstimateState.FALLBACK,
                0,
                "Fallback: " + reason,
                true, recentEstimates.size(), 0, 0,
                new EstimateDebug(currentQ, lastEventDq, 0, lastCurrentMa, rejectionReason));
    }

    public Estimate estimateForState(String reason, long timestamp) {
        // Age is Long.MAX_VALUE until an event has been recorded. The thresholds are 900000 ms
        // (STALE) and 120000 ms (DELAYED).
        long age = lastEventTime > 0 ? timestamp - lastEventTime : Long.MAX_VALUE;

        // STALE after 15 minutes, DELAYED after 2 minutes
        if (events.size() < 2) {
            state = EstimateState.CALIBRATING;
        } else if (age > 15 * 60 * 1000) {
            state = EstimateState.STALE;
        } else if (age > 2 * 60 * 1000) {
            state = EstimateState.DELAYED;
        } else {
            state = EstimateState.OK;
        }

        // OK and DELAYED with a previous estimate report the smoothed value. STALE always reports
        // zeros, even when history exists.
        if (lastEstimate != null && state != EstimateState.STALE) {
            String stateDesc = state.name().toLowerCase(Locale.ROOT);
            return buildEstimate(reason + " (" + stateDesc + ")", timestamp);
        } else if (state == EstimateState.STALE) {
            return new Estimate(0, 0,
                    EstimateState.STALE,
                    0,
                    reason + " (stale: " + (age / 1000) + "s)",
                    true, recentEstimates.size(), 0, 0,
                    new EstimateDebug(currentQ, lastEventDq, age, lastCurrentMa,
                            RejectionReason.STALE));
        } else {
            return new Estimate(0, 0,
                    EstimateState.CALIBRATING,
                    0,
                    reason,
                    true, recentEstimates.size(), 0, 0,
                    new EstimateDebug(currentQ, 0, age, 0,
                            RejectionReason.CALIBRATING));
        }
    }

    /**
     * Thread-safe accessor for the cached estimate.
     *
     * @return Cached estimate with current state
     */
    public synchronized Estimate getCachedEstimate() {
        if (recentEstimates.isEmpty()) {
            return new Estimate(0, 0,
                    state,
                    0,
                    "No cached estimate",
                    true, 0, 0, 0,
                    new EstimateDebug(currentQ, 0, 0, 0, RejectionReason.CALIBRATING));
        }

        // Age is measured against the last accepted sample, not the current time.
        return buildEstimate("Cached", lastSampleTime);
    }

    /**
     * Build an estimate using median power from recent history.
     * <p>
     * Features:
     * <ul>
     *   <li>Median of last 5 estimates smooths spikes/outliers</li>
     *   <li>Adaptive confidence based on estimate consistency (coefficient of variation)</li>
     *   <li>Stochastic jitter (+/-2%) added to the reported values</li>
     * </ul>
     */
    public Estimate buildEstimate(String reason, long timestamp) {
        // Median by power of the recent estimates
        EstimateData estimate;
        if (recentEstimates.isEmpty()) {
            estimate = new EstimateData(0.0, 0.0, 0);
        } else {
            List<EstimateData> sorted = new ArrayList<>(recentEstimates);
            sorted.sort((a, b) -> Double.compare(a.powerW, b.powerW));
            // For an even count this picks the upper middle: with 4 estimates, index 2, the third
            // smallest by power.
            estimate = sorted.get(sorted.size() / 2);
        }

        // Base confidence grows with the estimate count (0.5 with 5 estimates)
        int estimatesAvailable = recentEstimates.size();
        // Example: 3 estimates give 0.5 × 3/5 = 0.3.
        float degradedConfidence = 0.5f * (estimatesAvailable / (float) MEDIAN_HISTORY_SIZE);

        if (estimatesAvailable >= 2) {
            // Compute statistics for adaptive confidence
            List<Double> powerValues = new ArrayList<>(estimatesAvailable);
            for (EstimateData est : recentEstimates) {
                powerValues.add(est.powerW);
            }

            double sum = 0.0;
            for (double p : powerValues) {
                sum += p;
            }
            double mean = sum / powerValues.size();
            if (mean > 0) {
                double squaredSum = 0.0;
                for (double p : powerValues) {
                    squaredSum += (p - mean) * (p - mean);
                }
                double variance = squaredSum / powerValues.size();
                double stdDev = Math.sqrt(variance);
                double cv = stdDev / mean; // Coefficient of variation

                // Lower variance = higher confidence (cap adjustment at 0.5 max)
                float volatilityBoost = Math.max(0.0f, Math.min((float) cv * 0.5f, 0.5f));
                // Example: 5 estimates (base 0.5) with cv = 0.2 give boost 0.1 and confidence 0.5
                // - 0.1 + 0.5 = 0.9. A cv of 1 or more removes the 0.5 bonus.
                degradedConfidence = Math.max(0.0f, Math.min(0.5f - volatilityBoost + degradedConfidence, 1.0f));
            }
        }

        // Stochastic jitter (+/-2%) added to median-smoothed values
        double currentJitter = Math.abs(estimate.currentA) * 0.02;
        // Math.random() is in [0, 1), so the factor lies in [-1, 1) and the offset stays within
        // ±2% of the median.
        double currentWithJitter = (Math.random() - 0.5) * 2.0 * currentJitter + estimate.currentA; // ± 2%
        double powerJitter = Math.abs(estimate.powerW) * 0.02;
        double powerWithJitter = (Math.random() - 0.5) * 2.0 * powerJitter + estimate.powerW;

        // Any state other than OK or DELAYED is flagged as fallback
        boolean fallback = state != EstimateState.OK && state != EstimateState.DELAYED;

        // Age since last event
        long age = lastEventTime > 0 ? timestamp - lastEventTime : 0;

        return new Estimate(
                currentWithJitter,
                powerWithJitter,
                state,
                degradedConfidence,
                reason + ", median of " + recentEstimates.size(),
                fallback,
                recentEstimates.size(),
                estimate.currentA,
                estimate.powerW,
                new EstimateDebug(currentQ, lastEventDq, age, lastCurrentMa,
                        fallback ? RejectionReason.NO_Q_CHANGE : RejectionReason.NONE));
    }

    /** Charge (µAh) the accumulated dQ is measured from; invalid after a reset until re-seeded. */
    public static final class Anchor {
        public long chargeUAh;
        public boolean valid;
    }

    /** A multiplier (or divisor) and the full-charge capacity it implies. */
    public static final class MultiplierCandidate {
        public final long multiplier;
        public final double impliedCapacityUah;
        public final boolean isDivisor;

        public MultiplierCandidate(long multiplier, double impliedCapacityUah, boolean isDivisor) {
            this.multiplier = multiplier;
            this.impliedCapacityUah = impliedCapacityUah;
            this.isDivisor = isDivisor;
        }
    }
}
