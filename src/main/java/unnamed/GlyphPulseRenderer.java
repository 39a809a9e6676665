package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "glyph_pulse" stat-row renderer, registered in StyleRegistry. The app has no
 * drawing of this style; FramedRowRenderer stands in as a placeholder with a ring glyph before each
 * value.
 */
public final class GlyphPulseRenderer implements Function0<LabelRenderer> {
    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.DOT);
    }
}
