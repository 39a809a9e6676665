package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "outlined_squares" stat-row renderer, registered in StyleRegistry. The renderer itself is not
 * part of this code base, so invoking the factory fails; StatRowHost reports that once and falls
 * back to the classic row.
 */
public final class OutlinedSquaresRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public OutlinedSquaresRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        throw new UnsupportedOperationException("No renderer for stat-row style 'outlined_squares' in this build");
    }
}
