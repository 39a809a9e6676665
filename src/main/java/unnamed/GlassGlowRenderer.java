package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "glass_glow" stat-row renderer, registered in StyleRegistry. The app has no
 * drawing of this style; FramedRowRenderer stands in as a placeholder with a tinted, outlined
 * capsule round each column.
 */
public final class GlassGlowRenderer implements Function0<LabelRenderer> {
    public final int kind;

    public GlassGlowRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.CAPSULE);
    }
}
