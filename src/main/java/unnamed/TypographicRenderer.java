package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "typographic" stat-row renderer, registered in StyleRegistry. The app has no
 * drawing of this style; FramedRowRenderer stands in as a placeholder with large serif values and
 * serif labels, unframed.
 */
public final class TypographicRenderer implements Function0<LabelRenderer> {
    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.SERIF);
    }
}
