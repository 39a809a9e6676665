/*
 * Enumerates two choices of current reading, CURRENT_NOW and CURRENT_AVERAGE, and keeps an entries
 * list built once from values() for getEntries.
 */
package com.prilanix.batterymeter.utils.battery;


public enum CurrentSource {
    CURRENT_NOW, CURRENT_AVERAGE;

    private static final kotlin.enums.EnumEntries<CurrentSource> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public static kotlin.enums.EnumEntries<CurrentSource> getEntries() {
        return entries;
    }
}
