package unnamed;

import com.prilanix.batterymeter.R;

import java.util.Map;

public final class StyleRegistry {
    public static final Map<String, Action2<LabelRenderer>> styleRenderers;
    public static final Map<String, Integer> styleLabels;

    static {
        styleRenderers = JsonMapFactory.mapOf(
            new JsonEntry<>("outlined_squares", new OutlinedSquaresRenderer(0)),
            new JsonEntry<>("filled_tiles", new FilledTilesRenderer()),
            new JsonEntry<>("brackets", new BracketsRenderer()),
            new JsonEntry<>("glass_glow", new GlassGlowRenderer(2)),
            new JsonEntry<>("circles", new CirclesRenderer(1)),
            new JsonEntry<>("segment_display", new SegmentDisplayRenderer()),
            new JsonEntry<>("glyph_pulse", new GlyphPulseRenderer()),
            new JsonEntry<>("single_strip", new SingleStripRenderer(1)),
            new JsonEntry<>("typographic", new TypographicRenderer()),
            new JsonEntry<>("ticker", new ComponentFactory(1))
        );

        styleLabels = JsonMapFactory.mapOf(
            new JsonEntry<>("classic", R.string.stat_style_classic),
            new JsonEntry<>("outlined_squares", R.string.stat_style_outlined_squares),
            new JsonEntry<>("filled_tiles", R.string.stat_style_filled_tiles),
            new JsonEntry<>("glyph_pulse", R.string.stat_style_glyph_pulse),
            new JsonEntry<>("brackets", R.string.stat_style_brackets),
            new JsonEntry<>("glass_glow", R.string.stat_style_glass_glow),
            new JsonEntry<>("single_strip", R.string.stat_style_single_strip),
            new JsonEntry<>("circles", R.string.stat_style_circles),
            new JsonEntry<>("typographic", R.string.stat_style_typographic),
            new JsonEntry<>("segment_display", R.string.stat_style_segment_display),
            new JsonEntry<>("ticker", R.string.stat_style_ticker)
        );
    }
}
