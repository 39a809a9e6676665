package com.prilanix.batterymeter.utils.battery;

import unnamed.EnumList;
import unnamed.EnumUtils;

public enum CurrentSource {
    /**
     * Declaration order sets ordinal() and the order of getEntries().
     */
    CURRENT_NOW, CURRENT_AVERAGE;

    private static final EnumList<CurrentSource> entries = EnumUtils.entriesOf(values());
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public static EnumList<CurrentSource> getEntries() {
        return entries;
    }
}
