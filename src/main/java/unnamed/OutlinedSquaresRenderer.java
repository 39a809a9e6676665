package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "outlined_squares" stat-row renderer, registered in StyleRegistry. The app has no
 * drawing of this style; FramedRowRenderer stands in as a placeholder with an outline box round
 * each column.
 */
public final class OutlinedSquaresRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public OutlinedSquaresRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.OUTLINE);
    }
}
