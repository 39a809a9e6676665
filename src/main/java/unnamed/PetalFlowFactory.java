package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "petal_flow" charging-meter renderer, registered in MeterStyles. The renderer itself is
 * not part of this code base, so the factory gives none; ChargingMeterHost reports that once and
 * falls back to the default style.
 */
public final class PetalFlowFactory implements Function0<Renderer> {
    public final int kind;

    public PetalFlowFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Renderer invoke() {
        // No renderer for this style is in this build.
        return null;
    }
}
