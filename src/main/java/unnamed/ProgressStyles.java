/*
 * Builds, once at class initialization, a fixed list of progress styles, a map from each style id
 * to its style in list order, and the default style taken from that map under legacy.default.
 * findStyle resolves an id through the map. It falls back to the default when the id is null or
 * unknown, or when a style that requires unlock is neither allowed outright nor passed by the
 * caller's unlock check. Lookups only read static state that is complete once initialization ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/**
 * Registry of the available progress styles, looked up by their id.
 */
public final class ProgressStyles {

    public static final List<ProgressStyle> STYLES;
    public static final LinkedHashMap STYLES_BY_NAME;
    public static final ProgressStyle DEFAULT_STYLE;

    static {
        // Ids must be unique: the map is filled by id, so a later style with a repeated id would
        // replace the earlier one in STYLES_BY_NAME while both stay in STYLES.
        ProgressStyle[] styles = new ProgressStyle[]{
                new ProgressStyle("legacy.default", LegacyProgressType.DEFAULT, false, 2425345),
                new ProgressStyle("legacy.ios_like", LegacyProgressType.IOS_LIKE, true, 67765),
                new ProgressStyle("legacy.thick_progress", LegacyProgressType.THICK_PROGRESS, false, 967894),
                new ProgressStyle("legacy.dashed_default", LegacyProgressType.DASHED_DEFAULT, false, 1425345),
                new ProgressStyle("legacy.dashed_ios_like", LegacyProgressType.DASHED_IOS_LIKE, true, 17765),
                new ProgressStyle("legacy.dashed_thick_progress", LegacyProgressType.DASHED_THICK_PROGRESS, true, 167894),
                new ProgressStyle("legacy.no_border", LegacyProgressType.NO_BORDER, false, 879876),
                new ProgressStyle("dot_orbit", null, false, 3002),
                new ProgressStyle("dot_arch", null, true, 3024),
                new ProgressStyle("aurora_veil", null, true, 3025),
                new ProgressStyle("dot_wings", null, true, 3026),
                new ProgressStyle("contour_cradle", null, true, 3027),
                new ProgressStyle("comet_sweep", null, true, 3028),
                new ProgressStyle("dotted_vortex", null, true, 3031),
                new ProgressStyle("radial_ticks", null, true, 3003),
                new ProgressStyle("liquid_tube", null, true, 3004),
                new ProgressStyle("wave_pool", null, true, 3005),
                new ProgressStyle("dash_frame", null, true, 3007),
                new ProgressStyle("heart_circuit", null, true, 3008),
                new ProgressStyle("horizontal_charge_bar", null, false, 3001),
                new ProgressStyle("charge_wave", null, true, 3009),
                new ProgressStyle("dual_orbit", null, true, 3010),
                new ProgressStyle("corner_focus", null, true, 3011),
                new ProgressStyle("charge_cascade", null, true, 3012),
                new ProgressStyle("flow_halo", null, true, 3013),
                new ProgressStyle("petal_flow", null, true, 3019),
                new ProgressStyle("braided_orbit", null, true, 3020),
                new ProgressStyle("trinity_knot", null, true, 3021),
                new ProgressStyle("galaxy_spiral", null, true, 3022),
                new ProgressStyle("analog_amp", null, true, 3014),
                new ProgressStyle("stack_charge", null, true, 3015),
                new ProgressStyle("diagonal_steps", null, true, 3016),
                new ProgressStyle("orbitals", null, true, 3029),
                new ProgressStyle("hex_orbitals", null, true, 3030)
        };
        STYLES = CollectionsKt.listOf(styles);
        Iterable<ProgressStyle> allStyles = (Iterable) STYLES;

        // Capacity is sized from the list size via Kotlin's mapCapacity, with a floor of 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(allStyles, 10));
        if (capacity < 16) {
            capacity = 16;
        }

        LinkedHashMap data = new LinkedHashMap(capacity);
        for (ProgressStyle style : allStyles) {
            data.put(style.id, style);
        }

        STYLES_BY_NAME = data;
        Iterable<ProgressStyle> stylesToFilter = (Iterable) STYLES;
        ArrayList visibleStyles = new ArrayList();
        for (ProgressStyle style : stylesToFilter) {
            // Styles that isHidden reports as hidden are left out of the visible list and its ids.
            if (!style.isHidden()) {
                visibleStyles.add(style);
            }
        }

        final ArrayList<String> visibleIds = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(visibleStyles, 10));
        int size = visibleStyles.size();
        for (int i = 0; i < size; i++) {
            visibleIds.add(((ProgressStyle) visibleStyles.get(i)).id);
        }

        CollectionsKt.toList(visibleIds);
        // getValue throws if the key is absent, so removing or renaming legacy.default would make
        // class initialization fail.
        DEFAULT_STYLE = (ProgressStyle) MapsKt.getValue(STYLES_BY_NAME, "legacy.default");
    }

    /**
     * Returns the style with the given id, or the default style when it is unknown
     * or locked and neither allowed nor unlocked.
     */
    public static ProgressStyle findStyle(String id, boolean allowDecorative, Function1 unlockCheck) {
        ProgressStyle style;
        if (id != null) {
            style = (ProgressStyle) STYLES_BY_NAME.get(id);
        } else {
            style = null;
        }

        // Because && binds tighter than ||, the default is returned when the style is null, or
        // when it requires unlock, allowDecorative is false and unlockCheck, given the style's
        // unlockId, returns false. With allowDecorative true the check is never called. The
        // callback must return a Boolean, since its result is cast and unboxed.
        return style == null || style.requiresUnlock && !allowDecorative
                && !((Boolean) unlockCheck.invoke(Integer.valueOf(style.unlockId))).booleanValue() ? DEFAULT_STYLE : style;
    }
}
