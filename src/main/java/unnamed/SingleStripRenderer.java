package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "single_strip" stat-row renderer, registered in StyleRegistry. The app has no
 * drawing of this style; FramedRowRenderer stands in as a placeholder with one outlined strip with
 * dividers round the whole row.
 */
public final class SingleStripRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public SingleStripRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.STRIP);
    }
}
