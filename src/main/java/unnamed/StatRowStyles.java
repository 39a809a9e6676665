package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The stat-row styles, in StyleRegistry's label order. No stat-row style carries a premium flag or
 * an unlock id, so none requires an unlock.
 */
public final class StatRowStyles {
    public static final StatRowStyle CLASSIC = new StatRowStyle("classic", false, 0);
    public static final List<StatRowStyle> STYLES;

    static {
        ArrayList<StatRowStyle> styles = new ArrayList<>();
        for (String id : StyleRegistry.styleLabels.keySet()) {
            styles.add(id.equals(CLASSIC.id) ? CLASSIC : new StatRowStyle(id, false, 0));
        }
        STYLES = styles;
    }

    /**
     * The style with this id; an unknown id, or a locked style that is neither paid (unlocked)
     * nor unlocked for a day (unlockCheck), gives CLASSIC.
     */
    public static StatRowStyle resolve(String id, boolean unlocked, Function1 unlockCheck) {
        for (StatRowStyle style : STYLES) {
            if (style.id.equals(id)) {
                if (style.requiresUnlock && !unlocked && !((Boolean) unlockCheck.invoke(style.unlockId))) return CLASSIC;
                return style;
            }
        }
        return CLASSIC;
    }
}
