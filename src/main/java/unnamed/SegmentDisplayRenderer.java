package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "segment_display" stat-row renderer, registered in StyleRegistry. The app has no
 * renderer of this style, so the factory gives none; StatRowHost reports that once and falls back
 * to the classic row.
 */
public final class SegmentDisplayRenderer implements Function0<LabelRenderer> {
    @Override
    public LabelRenderer invoke() {
        // The app has no renderer of this style.
        return null;
    }
}
