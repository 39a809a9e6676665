package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "segment_display" stat-row renderer, registered in StyleRegistry. The app has no
 * drawing of this style; FramedRowRenderer stands in as a placeholder with square panels and
 * monospaced values.
 */
public final class SegmentDisplayRenderer implements Function0<LabelRenderer> {
    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.PANEL);
    }
}
