/*
 * Two constant lookup tables keyed by the same style ids: one maps each id to a supplier that
 * builds a StatStyle, the other maps each id to the string resource used as its display label.
 */
package unnamed;

import com.prilanix.batterymeter.R;

import java.util.Map;

public final class StatusStyles {
    /**
     * Ten entries; a style such as classic that has a label has no entry here, so it cannot be
     * built from this map.
     */
    public static final Map<String, ValueSupplier<StatStyle>> STYLE_FACTORIES = MapUtils.mapOf(
            new Pair("outlined_squares", new OutlinedSquaresStyleFactory(0)),
            new Pair("filled_tiles", new FilledTilesStyleFactory()),
            new Pair("brackets", new BracketsStyleFactory()),
            new Pair("glass_glow", new GlassGlowStyleFactory()),
            new Pair("circles", new CirclesStyleFactory(2)),
            new Pair("segment_display", new SegmentDisplayStyleFactory(1)),
            new Pair("glyph_pulse", new GlyphPulseStyleFactory()),
            new Pair("single_strip", new SingleStripStyleFactory(1)),
            new Pair("typographic", new TypographicStyleFactory()),
            new Pair("ticker", new TickerStyleFactory()));
    /**
     * Eleven labels: every factory id plus classic, so listing styles from this map includes one
     * id that STYLE_FACTORIES cannot build.
     */
    public static final Map<String, Integer> STYLE_LABELS = MapUtils.mapOf(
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
            new Pair("ticker", R.string.stat_style_ticker));
}
