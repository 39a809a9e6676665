package com.prilanix.batterymeter.views.viewholders.imageselection;

import java.util.List;

import unnamed.BatteryPrefs;
import unnamed.Function1;
import unnamed.FunctionReferenceAdapter;
import unnamed.FunctionReferenceBase;
import unnamed.MeterStyle;
import unnamed.ProgressStyles;

/** Reference to {@code resolveMeterId}: maps a stored id to the id of the style it resolves to. */
public final class MeterIdResolver extends FunctionReferenceBase implements Function1 {
    public MeterIdResolver(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        // A null id is passed through unchanged to findStyle.
        String id = (String) obj;
        List<MeterStyle> list = ProgressStyles.STYLES;
        MeterStyle style = ProgressStyles.findStyle(id, BatteryPrefs.isUnlocked(), new FunctionReferenceAdapter(1, BatteryPrefs.INSTANCE, BatteryPrefs.class, "isUnlockedForADay", "isUnlockedForADay(I)Z", 0, 0));
        // This can differ from the stored id when that id resolves to another style, which is why
        // the selection compares against this result.
        return style.id;
    }
}
