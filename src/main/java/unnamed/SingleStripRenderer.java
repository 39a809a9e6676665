package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "single_strip" stat-row renderer, registered in StyleRegistry. The app has no
 * renderer of this style, so the factory gives none; StatRowHost reports that once and falls back
 * to the classic row.
 */
public final class SingleStripRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public SingleStripRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        // The app has no renderer of this style.
        return null;
    }
}
