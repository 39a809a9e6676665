/*
 * Names the unit a raw voltage comes in and converts it to millivolts with integer math.
 */
package com.prilanix.batterymeter.utils.battery;


public enum VoltageUnit {

    MICRO_VOLTS, MILLI_VOLTS, VOLTS;

    private static final kotlin.enums.EnumEntries<VoltageUnit> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public static kotlin.enums.EnumEntries<VoltageUnit> getEntries() {
        return entries;
    }

    public int toMilliVolts(final int voltage) {
        return switch (this) {
            // Integer division truncates, so 3,849,999 µV becomes 3849 mV.
            case MICRO_VOLTS -> voltage / 1000;
            case MILLI_VOLTS -> voltage;
            // Only whole volts can be expressed; 4 becomes 4000 mV.
            case VOLTS -> voltage * 1000;
        };
    }

}
