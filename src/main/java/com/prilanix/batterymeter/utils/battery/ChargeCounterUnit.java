package com.prilanix.batterymeter.utils.battery;

import unnamed.EnumList;
import unnamed.EnumUtils;

public enum ChargeCounterUnit {

    MICRO_AMP_HOURS(1),
    MILLI_AMP_HOURS(1000);


    private static final EnumList<ChargeCounterUnit> entries = EnumUtils.entriesOf(values());
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }


    private final int multiplier;

    ChargeCounterUnit(final int multiplier) {
        this.multiplier = multiplier;
    }


    /**
     * Scales a raw reading to micro-amp-hours, e.g. 3000 in MILLI_AMP_HOURS gives 3,000,000.
     */
    public final long toMicroAmpHours(final long rawValue) {
        return rawValue * multiplier;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    public static EnumList<ChargeCounterUnit> getEntries() {
        return entries;
    }
}
