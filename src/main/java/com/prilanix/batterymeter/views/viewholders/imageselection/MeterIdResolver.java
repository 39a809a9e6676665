package com.prilanix.batterymeter.views.viewholders.imageselection;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import unnamed.BatteryPrefs;
import unnamed.ProgressStyle;
import unnamed.ProgressStyles;
import unnamed.UnlockedForADayRef;

/** Reference to {@code resolveMeterId}: maps a stored id to the id of the style it resolves to. */
public final class MeterIdResolver extends FunctionReferenceImpl implements Function1 {
    public MeterIdResolver(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        // The id is null when nothing has been saved yet, because onBindViewHolder passes the
        // result of getString(key, null) straight in.
        String id = (String) obj;
        List<ProgressStyle> list = ProgressStyles.STYLES;
        // The lookup uses the permanent unlock state plus a day-unlock check, so which style an id
        // resolves to can depend on what is currently unlocked.
        ProgressStyle style = ProgressStyles.findStyle(id, BatteryPrefs.isUnlocked(), new UnlockedForADayRef(1, BatteryPrefs.INSTANCE, BatteryPrefs.class, "isUnlockedForADay", "isUnlockedForADay(I)Z", 0));
        return style.id;
    }
}
