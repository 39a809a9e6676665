/*
 * Holds two read-only maps keyed by style name: one maps each name to a factory for its
 * LabelRenderer, the other maps each name to the string resource id of its label. Both are filled
 * once when the class loads and are shared by all callers.
 */
package unnamed;

import com.prilanix.batterymeter.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class StyleRegistry {
    public static final Map<String, Function0<LabelRenderer>> styleRenderers;
    public static final Map<String, Integer> styleLabels;

    static {
        // Each value is one factory object built here and reused on every lookup; "classic" has a
        // label but no entry here, so Map.get returns null for it.
        styleRenderers = MapsKt.mapOf(
            new Pair("outlined_squares", new OutlinedSquaresRenderer(0)),
            new Pair("filled_tiles", new FilledTilesRenderer()),
            new Pair("brackets", new BracketsRenderer()),
            new Pair("glass_glow", new GlassGlowRenderer(2)),
            new Pair("circles", new CirclesRenderer(1)),
            new Pair("segment_display", new SegmentDisplayRenderer()),
            new Pair("glyph_pulse", new GlyphPulseRenderer()),
            new Pair("single_strip", new SingleStripRenderer(1)),
            new Pair("typographic", new TypographicRenderer()),
            new Pair("ticker", new ComponentFactory(1))
        );

        // Kotlin mapOf keeps insertion order, so iteration yields the styles in the order listed.
        styleLabels = MapsKt.mapOf(
            new Pair("classic", R.string.stat_style_classic),
            new Pair("outlined_squares", R.string.stat_style_outlined_squares),
            new Pair("filled_tiles", R.string.stat_style_filled_tiles),
            new Pair("glyph_pulse", R.string.stat_style_glyph_pulse),
            new Pair("brackets", R.string.stat_style_brackets),
            new Pair("glass_glow", R.string.stat_style_glass_glow),
            new Pair("single_strip", R.string.stat_style_single_strip),
            new Pair("circles", R.string.stat_style_circles),
            new Pair("typographic", R.string.stat_style_typographic),
            new Pair("segment_display", R.string.stat_style_segment_display),
            new Pair("ticker", R.string.stat_style_ticker)
        );
    }
}
