/*
 * Groups device-level signals into one value object whose fields carry JsonKey names such as
 * battery, network and cloc. The constructor fills the six group fields with fresh instances.
 * Coarse location, build name and remaining data-partition space start as null and are set
 * directly through their public fields. equals, hashCode and toString all cover the same nine
 * fields in declaration order, so a field added to the class has to be added to all three to keep
 * equal objects hashing alike.
 */
package unnamed;

public final class DeviceSignals {
    @JsonKey("battery")
    public final BatterySignals batterySignals;

    @JsonKey("browser")
    public final BrowserSignals browserSignals;

    /**
     * Unlike the other groups, this field is not final, so it can be replaced after construction.
     */
    @JsonKey("android_mem_info")
    public MemorySignals memorySignals;

    @JsonKey("device_tier")
    public final DeviceTierSignals deviceTierSignals;

    @JsonKey("network")
    public final NetworkSignals networkSignals;

    @JsonKey("play_store")
    public final PlayStoreSignals playStoreSignals;

    @JsonKey("cloc")
    public CoarseLocation coarseLocation;

    @JsonKey("build")
    public String buildName;

    /**
     * Boxed so that null can mean not set. equals treats two nulls as equal, and hashCode counts
     * null as 0.
     */
    @JsonKey("remaining_data_partition_space")
    public Long remainingDataPartitionSpaceKilobytes;

    /**
     * The int argument is never read. Each group is built by its own constructor with 0, and the
     * three nullable fields are set to null explicitly.
     */
    public DeviceSignals(int i) {
        BatterySignals battery = new BatterySignals(0);
        BrowserSignals browser = new BrowserSignals(0);
        MemorySignals memory = new MemorySignals(0);
        DeviceTierSignals deviceTier = new DeviceTierSignals(0);
        NetworkSignals network = new NetworkSignals(0);
        PlayStoreSignals playStore = new PlayStoreSignals(0);
        this.batterySignals = battery;
        this.browserSignals = browser;
        this.memorySignals = memory;
        this.deviceTierSignals = deviceTier;
        this.networkSignals = network;
        this.playStoreSignals = playStore;
        this.coarseLocation = null;
        this.buildName = null;
        this.remainingDataPartitionSpaceKilobytes = null;
    }

    /**
     * Delegates to the int constructor, so both constructors produce the same default state.
     */
    public DeviceSignals() {
        this(0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceSignals)) {
            return false;
        }
        DeviceSignals deviceSignals = (DeviceSignals) obj;
        // Fields are compared one at a time with Checks.equal, and the first mismatch returns
        // false.
        if (!Checks.equal(this.batterySignals, deviceSignals.batterySignals) || !Checks.equal(this.browserSignals, deviceSignals.browserSignals) || !Checks.equal(this.memorySignals, deviceSignals.memorySignals) || !Checks.equal(this.deviceTierSignals, deviceSignals.deviceTierSignals)) {
            return false;
        }
        if (!Checks.equal(this.networkSignals, deviceSignals.networkSignals) || !Checks.equal(this.playStoreSignals, deviceSignals.playStoreSignals) || !Checks.equal(this.coarseLocation, deviceSignals.coarseLocation)) {
            return false;
        }
        if (!Checks.equal(this.buildName, deviceSignals.buildName)) {
            return false;
        }
        return Checks.equal(this.remainingDataPartitionSpaceKilobytes, deviceSignals.remainingDataPartitionSpaceKilobytes);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier fold: each step adds the next field's hash to the running
        // value and multiplies by 31. Field order therefore changes the result, and int overflow
        // simply wraps. With only two fields hashing to 2 and 3, the fold would give 2*31+3 = 65.
        int hashCode = this.batterySignals.hashCode() * 31;
        hashCode = (this.browserSignals.hashCode() + hashCode) * 31;
        hashCode = (this.memorySignals.hashCode() + hashCode) * 31;
        hashCode = (this.deviceTierSignals.hashCode() + hashCode) * 31;
        hashCode = (this.networkSignals.hashCode() + hashCode) * 31;
        hashCode = (this.playStoreSignals.hashCode() + hashCode) * 31;
        CoarseLocation location = this.coarseLocation;
        // A null nullable field adds 0, but the running value is still multiplied by 31.
        hashCode = (hashCode + (location == null ? 0 : location.hashCode())) * 31;
        String build = this.buildName;
        hashCode = (hashCode + (build == null ? 0 : build.hashCode())) * 31;
        Long remainingSpace = this.remainingDataPartitionSpaceKilobytes;
        return hashCode + (remainingSpace != null ? remainingSpace.hashCode() : 0);
    }

    @Override
    public final String toString() {
        BatterySignals batterySignals = this.batterySignals;
        BrowserSignals browserSignals = this.browserSignals;
        MemorySignals memorySignals = this.memorySignals;
        DeviceTierSignals deviceTierSignals = this.deviceTierSignals;
        NetworkSignals networkSignals = this.networkSignals;
        PlayStoreSignals playStoreSignals = this.playStoreSignals;
        CoarseLocation coarseLocation = this.coarseLocation;
        String buildName = this.buildName;
        Long remainingSpace = this.remainingDataPartitionSpaceKilobytes;
        // Fields appear in declaration order under their Java names, not their JsonKey names.
        return "DeviceSignals(batterySignals=" + batterySignals + ", browserSignals=" + browserSignals + ", memorySignals=" + memorySignals + ", deviceTierSignals=" + deviceTierSignals + ", networkSignals=" + networkSignals + ", playStoreSignals=" + playStoreSignals + ", coarseLocation=" + coarseLocation + ", buildName=" + buildName + ", remainingDataPartitionSpaceKilobytes=" + remainingSpace + ")";
    }
}
