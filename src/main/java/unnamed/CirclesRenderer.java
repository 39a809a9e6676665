package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "circles" stat-row renderer, registered in StyleRegistry. The app has no drawing
 * of this style; FramedRowRenderer stands in as a placeholder with a filled circle behind each
 * column.
 */
public final class CirclesRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public CirclesRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.CIRCLE);
    }
}
