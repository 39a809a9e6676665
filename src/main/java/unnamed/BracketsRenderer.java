package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "brackets" stat-row renderer, registered in StyleRegistry. The renderer itself is not
 * part of this code base, so invoking the factory fails; StatRowHost reports that once and falls
 * back to the classic row.
 */
public final class BracketsRenderer implements Function0<LabelRenderer> {
    @Override
    public LabelRenderer invoke() {
        throw new UnsupportedOperationException("No renderer for stat-row style 'brackets' in this build");
    }
}
