package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "flow_halo" charging-meter renderer, registered in MeterStyles: RingSpinnerDrawable (layered wavy outlines around a halo, the level along the first).
 */
public final class FlowHaloFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new RingSpinnerDrawable();
    }
}
