/*
 * Eleven constants with no extra data. getEntries returns a list built once from values(), in
 * declaration order starting with NONE.
 */
package com.prilanix.batterymeter.utils.battery;


/**
 * Why a reading was rejected.
 */
public enum RejectionReason {
    NONE, CALIBRATING, STALE, INVALID_SAMPLE, IMPLAUSIBLE_CURRENT, MONOTONICITY_VIOLATION, ACCUMULATED_MONOTONICITY_VIOLATION, RESET_DETECTED, ACCUMULATING, VOLTAGE_OUT_OF_RANGE, NO_Q_CHANGE;

    private static final kotlin.enums.EnumEntries<RejectionReason> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<RejectionReason> getEntries() {
        return entries;
    }
}
