/*
 * Immutable record of one battery reading: a timestamp, the level wrapped in BatteryLevel, the
 * charging, plugged and full flags in StatusFlags, plus temperature, voltage and a health code.
 */
package unnamed;

public final class BatterySample2 {
    public final long timestampMillis;
    public final BatteryLevel level;
    public final StatusFlags flags;
    public final double temperature;
    public final double voltage;
    public final int health;


    public static final class BatteryLevel {
        public final int value;


        public BatteryLevel(int data) {
            super();
            this.value = data;
        }
    }


    public static final class StatusFlags {
        public final boolean charging;
        public final boolean plugged;
        public final boolean full;


        public StatusFlags(boolean charging, boolean plugged, boolean full) {
            super();
            this.charging = charging;
            this.plugged = plugged;
            this.full = full;
        }
    }


    /**
     * Stores every argument as given, with no checks or copying, so level and flags are shared
     * references.
     */
    public BatterySample2(long timestampMillis, BatteryLevel level, StatusFlags flags, double temperature, double voltage, int health) {
        super();
        this.timestampMillis = timestampMillis;
        this.level = level;
        this.flags = flags;
        this.temperature = temperature;
        this.voltage = voltage;
        this.health = health;
    }
}
