/*
 * Names units for a raw current reading; each carries a divisor that shrinks by tens, from 1000
 * for MICRO_AMPS to 1 for MILLI_AMPS.
 */
package com.prilanix.batterymeter.utils.battery;


public enum CurrentUnit {

    MICRO_AMPS(1000),
    DECA_MICRO_AMPS(100),
    HECTO_MICRO_AMPS(10),
    MILLI_AMPS(1);

    private static final kotlin.enums.EnumEntries<CurrentUnit> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Dividing a reading in this unit by the divisor yields milliamps; for example, 4500 in
     * HECTO_MICRO_AMPS / 10 = 450.
     */
    private final int divisor;

    CurrentUnit(final int divisor) {
        this.divisor = divisor;
    }

    public final int getDivisor() {
        return divisor;
    }

    public static kotlin.enums.EnumEntries<CurrentUnit> getEntries() {
        return entries;
    }
}
