package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "circles" stat-row renderer, registered in StyleRegistry. The renderer itself is not
 * part of this code base, so the factory gives none; StatRowHost reports that once and falls back
 * to the classic row.
 */
public final class CirclesRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public CirclesRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        // No renderer for this style is in this build.
        return null;
    }
}
