package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "glass_glow" stat-row renderer, registered in StyleRegistry. The renderer itself is not
 * part of this code base, so invoking the factory fails; StatRowHost reports that once and falls
 * back to the classic row.
 */
public final class GlassGlowRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public GlassGlowRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        throw new UnsupportedOperationException("No renderer for stat-row style 'glass_glow' in this build");
    }
}
