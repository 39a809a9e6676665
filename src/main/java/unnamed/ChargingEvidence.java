/*
 * Infers that the device is charging from battery samples, for when a plug is present but the
 * reported status is neither charging nor full. updateChargingEvidence folds each sample into the
 * shared ChargingState under that object's lock and calls chargingListener when the inferred
 * charging flag flips. hasRecentChargingEvidence reads the same state under the same lock. The
 * static initializer fills the state with sentinels, where Long.MIN_VALUE or -1 means no value.
 */
package unnamed;

import android.os.BatteryManager;
import android.os.SystemClock;
import android.util.Log;

public final class ChargingEvidence {
    public static volatile ChargeCallback chargingListener;
    public static final ChargingState chargingState;

    /**
     * Returns true only when the status is neither full nor charging, plugged is nonzero, and the
     * state holds a charging run sampled at most 300000 ms ago. Example: with a discharging
     * status, plugged 1 and the last sample 200000 ms old, it returns true; at 400000 ms it
     * returns false.
     */
    public static boolean hasRecentChargingEvidence(int status, int plugged) {
        if (status == BatteryManager.BATTERY_STATUS_FULL) return false;

        if (status == BatteryManager.BATTERY_STATUS_CHARGING) return false;

        if (plugged == 0) return false;

        final ChargingState state = chargingState;
        long now = SystemClock.elapsedRealtime();
        // The lock matches the one used by updateChargingEvidence, so charging and lastSampleMs
        // are read as a consistent pair.
        synchronized (state) {
            boolean charging = state.charging;
            long lastSampleMs = state.lastSampleMs;
            // evidence older than five minutes is stale
            return charging && lastSampleMs != Long.MIN_VALUE && (now - lastSampleMs) <= 300000L;
        }
    }

    public static void updateChargingEvidence(BatterySample sample) {
        boolean wasCharging = false;
        boolean isChargingNow;
        // The counter counts only if it is not the Long.MIN_VALUE sentinel and BatteryPrefs does
        // not flag it as suspect; otherwise chargeCounter becomes null.
        boolean counterValid = sample.chargeCounter != Long.MIN_VALUE
                && !BatteryPrefs.isCounterSuspect();
        long now = SystemClock.elapsedRealtime();
        Long chargeCounter = counterValid ? sample.chargeCounter : null;

        synchronized (chargingState) {
            wasCharging = chargingState.charging;
            chargingState.lastSampleMs = now;
            // Unplugged means no charging evidence, so the state is cleared.
            if (sample.plugged == 0) {
                chargingState.charging = false;
                chargingState.fullSeen = false;
                chargingState.reset();
            } else if (sample.status == BatteryManager.BATTERY_STATUS_CHARGING || sample.status == BatteryManager.BATTERY_STATUS_FULL) {
                chargingState.fullSeen = true;
                chargingState.charging = false;
                chargingState.reset();
            } else {
                int level = sample.level;
                // A level outside 0..100 is treated as missing and becomes -1.
                Integer chargeLevel = (level >= 0 && level <= 100)
                        ? level
                        : null;
                int chargePercent = chargeLevel != null ? chargeLevel : -1;
                // The guard on chargePercent >= 1 keeps the division below from dividing by zero
                // or by a negative percent.
                long counter = (chargeCounter != null && chargeCounter > 1 && chargePercent >= 1)
                        ? chargeCounter
                        : Long.MIN_VALUE;
                // Example: a counter of 1500000 at 50 percent gives 30000.0. Without a usable
                // counter the value is 0.0.
                double derivedMaxMah = counter != Long.MIN_VALUE ? counter / ((double) chargePercent) : 0.0d;
                // An inferred run already in progress is updated; otherwise a new run starts from
                // this sample.
                if (chargingState.charging) {
                    chargingState.updateFromSample(now, chargePercent, counter, derivedMaxMah);
                } else {
                    chargingState.startFromSample(now, sample.status, chargePercent, counter, derivedMaxMah);
                }
            }

            // The flag is captured inside the lock, so the change test compares two values from
            // the same critical section.
            isChargingNow = chargingState.charging;
        }
        boolean changed = isChargingNow != wasCharging;
        // The log and the listener run only on a transition and outside the lock. The log's call
        // to hasRecentChargingEvidence takes the lock again.
        if (changed) {
            Log.i("ChargingEvidence", "charging by evidence = " + hasRecentChargingEvidence(sample.status, sample.plugged) + " (status=" + sample.status + ", plugged=" + sample.plugged + ", level=" + sample.level + ")");
            ChargeCallback listener = chargingListener;
            if (listener != null) {
                listener.invoke();
            }
        }
    }

    static {
        // Every start and last field begins at its sentinel, so the state reads as having no
        // samples yet.
        ChargingState state = new ChargingState();
        state.lastSampleMs = Long.MIN_VALUE;
        state.lastLevel = -1;
        state.lastStatus = -1;
        state.startMs = Long.MIN_VALUE;
        state.startChargeCounter = Long.MIN_VALUE;
        state.startEnergyCounter = Long.MIN_VALUE;
        state.startCurrentNow = Long.MIN_VALUE;
        state.startCurrentAvg = Long.MIN_VALUE;
        state.startVoltage = Long.MIN_VALUE;
        state.startTemperature = Long.MIN_VALUE;
        state.lastPercent = -1;
        state.lastChargeCounter = Long.MIN_VALUE;
        state.lastEnergyCounter = Long.MIN_VALUE;
        chargingState = state;
    }
}
