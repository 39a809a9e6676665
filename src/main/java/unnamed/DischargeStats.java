/*
 * Accumulates one battery-discharge session in process-wide static fields and turns it into a
 * StoredDischargeSession. recordSample splits elapsed time, level drop and counter drop between a
 * screen-on and a screen-off bucket. addPoint appends curve points and tracks positive watt
 * readings. buildSession derives durations, mAh totals and per-hour rates from those buckets.
 * restoreSnapshot reloads every field from a DischargeSnapshot after reset clears them, but only
 * when no session is active. reset, restoreSnapshot and buildSession are synchronized on the
 * instance, while recordSample and addPoint take no lock.
 */
package unnamed;

import com.prilanix.batterymeter.utils.battery.DischargePoint;
import com.prilanix.batterymeter.utils.battery.StoredDischargeSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class DischargeStats {

    public static final DischargeStats INSTANCE = new DischargeStats();

    /**
     * Set by restoreSnapshot and cleared by reset. While it is true, restoreSnapshot refuses to
     * load and buildSession returns a session instead of null.
     */
    public static boolean active;

    /**
     * startTime is the start reported in results. startElapsed is subtracted from addPoint's
     * nowMillis and from lastSampleTime to get the session's elapsed time.
     */
    public static long startTime;
    public static long startElapsed;
    public static int startLevel;
    public static int lastLevel;
    /**
     * Lowest level seen so far. recordSample measures drops against it, so a rise in level adds
     * nothing.
     */
    public static int lowestLevel;
    public static long lastSampleTime;
    public static long lastSampleUptime;

    /**
     * screenOn selects the bucket that recordSample adds to. Each bucket sums time, level points
     * and counter drop.
     */
    public static boolean screenOn;
    public static long screenOnDuration;
    public static long screenOffDuration;
    public static int screenOnLevelDrop;
    public static int screenOffLevelDrop;
    public static long screenOnCharge;
    public static long screenOffCharge;

    /**
     * Sum, count and maximum of the positive watts passed to addPoint. Zero or negative readings
     * still go into the curve but are left out of these figures.
     */
    public static long sumValues;
    public static int valueCount;
    public static int maxValue;

    public static final ArrayList points = new ArrayList<>();
    public static int extraCount;

    /**
     * Adds the change since the previous sample to the current screen bucket. For example, with
     * lowestLevel 80, a level of 78 adds a 2-point drop and lowers lowestLevel to 78. A later
     * level of 79 adds 0 and leaves it at 78.
     */
    public static void recordSample(long uptimeMillis, int level, long nowMillis) {
        long deltaTimeMs = nowMillis - lastSampleTime;
        // A clock that moves backwards counts as no elapsed time.
        if (deltaTimeMs < 0) deltaTimeMs = 0;

        int startLevel = lowestLevel;
        int deltaLevel = startLevel - level;
        if (deltaLevel < 0) deltaLevel = 0;

        long deltaUptime = lastSampleUptime;
        long deltaCharge = 0;
        // Counter drop is the previous first-argument value minus the current one. It is taken
        // only when both values are positive, and it is never negative.
        if (deltaUptime > 0 && uptimeMillis > 0) {
            long last = deltaUptime;
            long current = uptimeMillis;
            deltaCharge = last - current;
            if (deltaCharge < 0) deltaCharge = 0;
        }

        if (screenOn) {
            screenOnDuration += deltaTimeMs;
            screenOnLevelDrop += deltaLevel;
            screenOnCharge += deltaCharge;
        } else {
            screenOffDuration += deltaTimeMs;
            screenOffLevelDrop += deltaLevel;
            screenOffCharge += deltaCharge;
        }

        if (level < startLevel) {
            lowestLevel = level;
        }

        lastSampleTime = nowMillis;
        lastSampleUptime = uptimeMillis;
        lastLevel = level;
    }

    // Applies the scale (multiplier if positive, divisor if negative), then divides by 1000.
    public static int computeChargeMah(long chargeCounter, long multiplier) {
        long chargeCounter2 = chargeCounter;
        long multiplier2 = multiplier;
        // Non-positive counters give 0. For example, 2,500,000 with multiplier 1 gives 2500, while
        // with -10 it becomes 250,000 and then 250. A multiplier of 0 leaves the value unscaled.
        if (chargeCounter2 <= 0) return 0;
        if (multiplier2 > 0) {
            long value = chargeCounter2;
            value *= multiplier2;
            chargeCounter2 = value;
        } else if (multiplier2 < 0) {
            long value = -multiplier2;
            chargeCounter2 /= value;
        }
        return (int) (Math.abs(chargeCounter2) / 1000);
    }

    public static void addPoint(int level, long nowMillis, int watts) {
        long elapsed = nowMillis - startElapsed;
        // Minutes are truncated from the session's elapsed time. The point's time is startTime
        // plus that elapsed span.
        int minutes = (int) (elapsed / 60000);
        long timeMs = startTime + elapsed;
        points.add(new DischargePoint(minutes, level, watts, timeMs));
        if (watts > 0) {
            sumValues += watts;
            valueCount++;
            if (watts > maxValue) {
                maxValue = watts;
            }
        }
    }

    public final synchronized void reset() {
        active = false;
        startTime = 0;
        startElapsed = 0;
        startLevel = 0;
        lastLevel = 0;
        lowestLevel = 0;
        lastSampleTime = 0;
        lastSampleUptime = 0;

        screenOn = false;
        screenOnDuration = 0;
        screenOffDuration = 0;
        screenOnLevelDrop = 0;
        screenOffLevelDrop = 0;
        screenOnCharge = 0;
        screenOffCharge = 0;

        sumValues = 0;
        valueCount = 0;
        maxValue = 0;
        extraCount = 0;

        points.clear();
    }

    public final boolean restoreSnapshot(DischargeSnapshot snapshot) {
        synchronized(this) {
            // Returns false without touching any state when a session is already active, so a
            // restore cannot overwrite a running session.
            if (active) return false;
            // Clearing first empties points before the snapshot's curve is appended.
            this.reset();
            active = true;
            startTime = snapshot.sessionStartTime;
            startElapsed = snapshot.activeTimeMs;
            startLevel = snapshot.startPct;
            lastLevel = snapshot.currentPct;
            lowestLevel = snapshot.lastLevel;
            lastSampleTime = snapshot.extraCount;
            lastSampleUptime = snapshot.lastQRaw;
            screenOn = snapshot.screenOn;
            screenOnDuration = snapshot.extraScreenOnMs;
            screenOffDuration = snapshot.extraScreenOffMs;
            screenOnLevelDrop = snapshot.usedOnPct;
            screenOffLevelDrop = snapshot.usedOffPct;
            screenOnCharge = snapshot.usedOnMAh;
            screenOffCharge = snapshot.usedOffMAh;
            sumValues = snapshot.tempSum;
            valueCount = snapshot.tempCount;
            maxValue = snapshot.tempMax;
            extraCount = snapshot.maxDisplayLevel;
            points.addAll((Collection) snapshot.previousCurve);
            return true;
        }
    }

    public final synchronized StoredDischargeSession buildSession() {
        if (!active) {
            return null;
        }
        long chargeScale;
        // Uses a multiplier of 1 until a stored one exists.
        if (BatteryPrefs.isChargeCounterMultiplierInitialized()) {
            chargeScale = BatteryPrefs.getChargeCounterMultiplier();
        } else {
            chargeScale = 1L;
        }
        // Elapsed time is measured to the last sample, not to the current clock, and is clamped at
        // zero.
        long elapsed = lastSampleTime - startElapsed;
        if (elapsed < 0L) {
            elapsed = 0L;
        }
        int durationMinutes = (int) (elapsed / 60000L);
        long endTime = startTime + elapsed;
        int levelDrop = screenOnLevelDrop + screenOffLevelDrop;
        // For example, 5,400,000 ms is 90 minutes, or 1.5 hours. A 600 mAh total then averages 400
        // per hour, and a 15-point drop averages 10 per hour.
        float hours = elapsed / 3.6E06F;
        // When the counter is flagged, every mAh figure is reported as 0, while time and level
        // figures are still computed.
        boolean chargeDisabled = BatteryPrefs.isCounterSuspect();
        int totalMah;
        if (chargeDisabled) {
            totalMah = 0;
        } else {
            totalMah = computeChargeMah(screenOnCharge + screenOffCharge, chargeScale);
        }
        int screenOnMah;
        if (chargeDisabled) {
            screenOnMah = 0;
        } else {
            screenOnMah = computeChargeMah(screenOnCharge, chargeScale);
            // Screen-on mAh is capped at the total, so the screen-off share (total minus on)
            // cannot go negative.
            if (screenOnMah > totalMah) {
                screenOnMah = totalMah;
            }
        }
        int screenOffMah;
        if (chargeDisabled || (screenOffMah = totalMah - screenOnMah) < 0) {
            screenOffMah = 0;
        }
        long onDuration = screenOnDuration;
        int screenOnMinutes = (int) (onDuration / 60000L);
        // Screen-on minutes are capped at the session length. Screen-off minutes are the
        // remainder, not a value derived from screenOffDuration.
        if (screenOnMinutes > durationMinutes) {
            screenOnMinutes = durationMinutes;
        }
        int remainingMinutes = durationMinutes - screenOnMinutes;
        int screenOffMinutes = remainingMinutes < 0 ? 0 : remainingMinutes;
        float screenOnHours = onDuration / 3.6E06F;
        float screenOffHours = screenOffDuration / 3.6E06F;
        Object companion = StoredDischargeSession.Companion;
        // Each rate is guarded so that a zero-length span yields 0 instead of dividing by zero.
        int averageMah = hours > 0.0F ? MathKt.roundToInt(totalMah / hours) : 0;
        float averageDrop = hours > 0.0F ? levelDrop / hours : 0.0F;
        int screenOnAverageMah = screenOnHours > 0.0F ? MathKt.roundToInt(screenOnMah / screenOnHours) : 0;
        float screenOnAverageDrop = screenOnHours > 0.0F ? screenOnLevelDrop / screenOnHours : 0.0F;
        int screenOffAverageMah = screenOffHours > 0.0F ? MathKt.roundToInt(screenOffMah / screenOffHours) : 0;
        float screenOffAverageDrop = screenOffHours > 0.0F ? screenOffLevelDrop / screenOffHours : 0.0F;
        int averageValue;
        if (valueCount > 0) {
            // Truncated integer average over positive readings only.
            averageValue = (int) (sumValues / valueCount);
        } else {
            averageValue = 0;
        }
        // Copies points into a separate list, so the returned session does not change when later
        // points arrive.
        List pointList = CollectionsKt.toList(points);
        return new StoredDischargeSession(startTime, endTime, durationMinutes, startLevel, lastLevel, levelDrop,
                totalMah, averageMah, averageDrop, screenOnMinutes, screenOnLevelDrop, screenOnMah,
                screenOnAverageMah, screenOnAverageDrop, screenOffMinutes, screenOffLevelDrop, screenOffMah,
                screenOffAverageMah, screenOffAverageDrop, averageValue, maxValue, pointList, lastSampleUptime);
    }

}
