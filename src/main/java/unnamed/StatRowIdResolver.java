package unnamed;

import kotlin.jvm.functions.Function1;

/** Maps a stored stat-row style id to the style it resolves to (CLASSIC for an unknown one). */
public final class StatRowIdResolver implements Function1<Object, Object> {
    public final int kind;

    public StatRowIdResolver(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object id) {
        return StatRowStyles.resolve((String) id, BatteryPrefs.isUnlocked(),
                new UnlockedForADayRef(1, BatteryPrefs.INSTANCE, BatteryPrefs.class, "isUnlockedForADay", "isUnlockedForADay(I)Z", 0)).id;
    }
}
