/*
 * Function reference to BatteryPrefs.isUnlockedForADay. The argument is read as a Number and
 * converted to int, and the boolean result is returned boxed.
 */
package com.prilanix.batterymeter.views.chargingmeter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import unnamed.BatteryPrefs;

public final class UnlockedForDayCheck extends FunctionReferenceImpl implements Function1 {
    public UnlockedForDayCheck(final int n, final Object o, final Class clazz, final String s, final String s2, final int n2) {
        super(n, o, clazz, s, s2, n2);
    }

    @Override
    public final Object invoke(final Object o) {
        final int intValue = ((Number) o).intValue();
        return BatteryPrefs.isUnlockedForADay(intValue);
    }
}
