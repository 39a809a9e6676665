/*
 * Names the unit a raw charge counter reading is reported in, with the factor that converts it to
 * µAh: 1 for microamp-hours and 1000 for milliamp-hours.
 */
package com.prilanix.batterymeter.utils.battery;


public enum ChargeCounterUnit {

    MICRO_AMP_HOURS(1),
    MILLI_AMP_HOURS(1000);


    private static final kotlin.enums.EnumEntries<ChargeCounterUnit> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }


    private final int multiplier;

    ChargeCounterUnit(final int multiplier) {
        this.multiplier = multiplier;
    }


    /**
     * Example: MILLI_AMP_HOURS.toMicroAmpHours(3) returns 3000.
     */
    public final long toMicroAmpHours(final long rawValue) {
        return rawValue * multiplier;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    public static kotlin.enums.EnumEntries<ChargeCounterUnit> getEntries() {
        return entries;
    }
}
