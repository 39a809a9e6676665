package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "brackets" stat-row renderer, registered in StyleRegistry. The app has no drawing
 * of this style; FramedRowRenderer stands in as a placeholder with brackets at the sides of each
 * column.
 */
public final class BracketsRenderer implements Function0<LabelRenderer> {
    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.BRACKETS);
    }
}
