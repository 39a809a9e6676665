/*
 * Holds one immutable snapshot of battery and power state and builds it from the platform.
 * SampleReader.capture reads live current and counters from BatteryManager, the remaining battery
 * fields from the sticky battery-changed broadcast, and screen and power-saver flags from
 * PowerManager. It stamps each sample with the time since the first capture in the process.
 * Equality and hashing cover every field, and getCurrent picks the instantaneous or the averaged
 * current.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.SystemClock;

import com.prilanix.batterymeter.utils.battery.CurrentSource;

public final class BatterySample {
    /**
     * Shared origin for sample timestamps; zero means no capture has run yet in this process, and
     * the first capture sets it.
     */
    public static long startTimeMs;
    public final int currentAvg;
    /**
     * Microamp-hours, from BATTERY_PROPERTY_CHARGE_COUNTER.
     */
    public final long chargeCounter;
    /**
     * Nanowatt-hours, from BATTERY_PROPERTY_ENERGY_COUNTER.
     */
    public final long energyCounter;
    public final int voltage;
    /**
     * Tenths of a degree Celsius, as the battery broadcast reports it.
     */
    public final int temperature;
    public final int status;
    public final int level;
    public final int plugged;
    public final int health;

    public final String technology;
    public final boolean screenOn;
    public final boolean powerSaver;
    /**
     * Milliseconds since the first capture in this process, not wall-clock time.
     */
    public final long timestamp;
    /**
     * Microamps, from BATTERY_PROPERTY_CURRENT_NOW; currentAvg comes from
     * BATTERY_PROPERTY_CURRENT_AVERAGE in the same unit.
     */
    public final int currentNow;
    public final boolean present;

    /**
     * Null unless capture found a precise reading that matches the coarse voltage extra.
     */
    public final Integer preciseVoltageMv;

    public BatterySample(long timestamp, int currentNow, int currentAvg, long chargeCounter, long energyCounter, int voltage, int temperature, int status, int level, int plugged, int health, boolean present, String technology, boolean screenOn, boolean powerSave, Integer preciseVoltageMv) {
        super();
        this.timestamp = timestamp;
        this.currentNow = currentNow;
        this.currentAvg = currentAvg;
        this.chargeCounter = chargeCounter;
        this.energyCounter = energyCounter;
        this.voltage = voltage;
        this.temperature = temperature;
        this.status = status;
        this.level = level;
        this.plugged = plugged;
        this.health = health;
        this.present = present;
        this.technology = technology;
        this.screenOn = screenOn;
        this.powerSaver = powerSave;
        this.preciseVoltageMv = preciseVoltageMv;
    }

    public static final class SampleReader {

        public static BatterySample capture(Context context) {

            // "batterymanager" is the value of Context.BATTERY_SERVICE; a missing service ends the
            // capture with a NullPointerException instead of a partial sample.
            final Object systemService = context.getSystemService("batterymanager");
            if (systemService == null) {
                throw new NullPointerException("null cannot be cast to non-null type android.os.BatteryManager");
            } else {
                final BatteryManager batteryManager = (BatteryManager) systemService;
                final Object powerService = context.getSystemService(Context.POWER_SERVICE);
                if (powerService == null) {
                    throw new NullPointerException("null cannot be cast to non-null type android.os.PowerManager");
                } else {
                    final PowerManager powerManager = (PowerManager) powerService;
                    // Registering a null receiver only returns the current sticky battery-changed
                    // broadcast; if that is null, every extra below takes its default.
                    final Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

                    final long nowMs = SystemClock.elapsedRealtime();
                    // The first capture fixes the origin, so its timestamp is 0; with the origin
                    // at elapsed 5000 ms, a later capture at 8000 ms gets timestamp 3000.
                    if (BatterySample.startTimeMs == 0L) {
                        BatterySample.startTimeMs = nowMs;
                    }
                    final long relativeTimeMs = nowMs - BatterySample.startTimeMs;
                    // Property ids 2, 3, 1 and 5 are CURRENT_NOW, CURRENT_AVERAGE, CHARGE_COUNTER
                    // and ENERGY_COUNTER.
                    final int currentNowUa = batteryManager.getIntProperty(2);
                    final int currentAvgUa = batteryManager.getIntProperty(3);
                    final long chargeCounterUah = batteryManager.getLongProperty(1);
                    final long energyCounterNwh = batteryManager.getLongProperty(5);
                    final int voltageMv = intent != null ? intent.getIntExtra("voltage", 0) : 0;
                    final int temperatureDeciC = intent != null ? intent.getIntExtra("temperature", 0) : 0;
                    // Status and health default to 1, the platform's UNKNOWN value for both.
                    final int status = intent != null ? intent.getIntExtra("status", 1) : 1;
                    final int level = intent != null ? intent.getIntExtra("level", 0) : 0;
                    final int plugged = intent != null ? intent.getIntExtra("plugged", 0) : 0;
                    final int health = intent != null ? intent.getIntExtra("health", 1) : 1;
                    final boolean present = intent != null ? intent.getBooleanExtra("present", true) : true;
                    final String technology = intent != null ? (String) intent.getStringExtra("technology") : null;
                    // Captured samples never hold a null technology, so equals and hashCode can
                    // call methods on it.
                    final String safeTechnology = technology != null ? technology : "";
                    final boolean screenOn = powerManager.isInteractive();
                    final boolean powerSave = powerManager.isPowerSaveMode();
                    Integer pvMv = null;
                    if (intent != null) {
                        final int voltageExtra = intent.getIntExtra("voltage", 0);
                        final Integer integerExtra = BatteryUtils.getIntegerExtra(intent, "battery_now_voltage_type");
                        // The coarse extra is only considered when it lies in 1..100, as whole
                        // volts; a reading in millivolts such as 3850 fails here, and pvMv stays
                        // null. With coarse 4 and precise 3850, truncation gives 3 but rounding
                        // (4350/1000) gives 4, so 3850 is kept.
                        if (1 <= voltageExtra && voltageExtra < 101 && integerExtra != null) {
                            final int pv = integerExtra;
                            // Only trust the precise value when it agrees with the coarse voltage reading
                            if (2500 <= pv && pv < 5001 && (pv / 1000 == voltageExtra || (pv + 500) / 1000 == voltageExtra)) {
                                pvMv = integerExtra;
                            }
                        }
                    }

                    BatterySample sample = new BatterySample(relativeTimeMs, currentNowUa, currentAvgUa, chargeCounterUah, energyCounterNwh, voltageMv, temperatureDeciC, status, level, plugged, health, present, safeTechnology, screenOn, powerSave, pvMv);
                    return sample;
                }
            }
        }
    }

    /**
     * Picks the stored current that matches the source; any other enum value throws.
     */
    public final int getCurrent(CurrentSource source) {
        switch (source) {
            case CURRENT_NOW: {
                return this.currentNow;
            }
            case CURRENT_AVERAGE: {
                return this.currentAvg;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    @Override
    public boolean equals(Object anotherObject) {
        if (this != anotherObject) {
            if (anotherObject instanceof BatterySample) {
                BatterySample sample = (BatterySample) anotherObject;
                // Compares every field; the nullable precise voltage is compared with a
                // null-tolerant check.
                return this.timestamp == sample.timestamp && this.currentNow == sample.currentNow && this.currentAvg == sample.currentAvg && this.chargeCounter == sample.chargeCounter && this.energyCounter == sample.energyCounter && this.voltage == sample.voltage && this.temperature == sample.temperature && this.status == sample.status && this.level == sample.level && this.plugged == sample.plugged && this.health == sample.health && this.present == sample.present && this.technology.equals(sample.technology) && this.screenOn == sample.screenOn && this.powerSaver == sample.powerSaver && Intrinsics.areEqual(this.preciseVoltageMv, sample.preciseVoltageMv);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual multiply-by-31 chain, where a null
        // precise voltage adds 0.
        int result = Long.hashCode(this.timestamp);
        result = result * 31 + Integer.hashCode(this.currentNow);
        result = result * 31 + Integer.hashCode(this.currentAvg);
        result = result * 31 + Long.hashCode(this.chargeCounter);
        result = result * 31 + Long.hashCode(this.energyCounter);
        result = result * 31 + Integer.hashCode(this.voltage);
        result = result * 31 + Integer.hashCode(this.temperature);
        result = result * 31 + Integer.hashCode(this.status);
        result = result * 31 + Integer.hashCode(this.level);
        result = result * 31 + Integer.hashCode(this.plugged);
        result = result * 31 + Integer.hashCode(this.health);
        result = result * 31 + Boolean.hashCode(this.present);
        result = result * 31 + this.technology.hashCode();
        result = result * 31 + Boolean.hashCode(this.screenOn);
        result = result * 31 + Boolean.hashCode(this.powerSaver);
        result = result * 31 + (this.preciseVoltageMv == null ? 0 : this.preciseVoltageMv.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BatterySample(timestamp=" + this.timestamp + ", currentNow=" + this.currentNow + ", currentAvg=" + this.currentAvg + ", chargeCounter=" + this.chargeCounter + ", energyCounter=" + this.energyCounter + ", voltage=" + this.voltage + ", temperature=" + this.temperature + ", status=" + this.status + ", level=" + this.level + ", plugged=" + this.plugged + ", health=" + this.health + ", present=" + this.present + ", technology=" + this.technology + ", screenOn=" + this.screenOn + ", powerSaver=" + this.powerSaver + ", preciseVoltageMv=" + this.preciseVoltageMv + ")";
    }
}
