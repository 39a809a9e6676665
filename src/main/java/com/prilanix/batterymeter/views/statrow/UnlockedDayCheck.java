/*
 * Wraps BatteryPrefs.isUnlockedForADay as a one-argument Kotlin function, so
 * StatRowHost.setStyleId can hand the day-unlock check to the stat-row style resolver.
 */
package com.prilanix.batterymeter.views.statrow;

import unnamed.BatteryPrefs;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Adapts BatteryPrefs.isUnlockedForADay(Int) to the style resolver's Function1. */
public final class UnlockedDayCheck extends FunctionReferenceImpl implements Function1 {
    public UnlockedDayCheck(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Number; a null argument throws NullPointerException and another
        // type throws ClassCastException.
        int intValue = ((Number) obj).intValue();
        return Boolean.valueOf(BatteryPrefs.isUnlockedForADay(intValue));
    }
}
