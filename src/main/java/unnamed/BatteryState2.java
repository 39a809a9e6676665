/*
 * Holds one battery snapshot: a level, a charge status, several flags, a scale, a count and three
 * reading entries. The only logic is isCharging, which reads these fields together.
 */
package unnamed;

public final class BatteryState2 {
    /**
     * Always three entries, each created by the constructor, so callers can index 0 to 2 without
     * null checks.
     */
    public final DataEntry[] readings = new DataEntry[3];
    public float level;
    public Angles.BatteryStatus status = Angles.BatteryStatus.DISCHARGING;
    public boolean charging;
    public boolean plugged;
    public boolean fastCharge;
    public boolean available = true;
    public boolean ignored;
    public int scale = 1;
    public int count;

    public BatteryState2() {
        int i = 0;
        while (i < 3) {
            readings[i] = new DataEntry();
            i++;
        }
    }

    /**
     * True only when count is positive, available is set, both charging and fastCharge are clear,
     * and status is CHARGING, FAST_CHARGING or PLUGGED_IN. A zero count makes it false whatever
     * the status is.
     */
    public final boolean isCharging() {
        return count > 0 && available && !charging && !fastCharge && (status == Angles.BatteryStatus.CHARGING || status == Angles.BatteryStatus.FAST_CHARGING || status == Angles.BatteryStatus.PLUGGED_IN);
    }
}
