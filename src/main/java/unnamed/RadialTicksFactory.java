package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "radial_ticks" charging-meter renderer, registered in MeterStyles: ArcGaugeRenderer (a ring of radial ticks).
 */
public final class RadialTicksFactory implements Function0<Renderer> {
    public final int kind;

    public RadialTicksFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Renderer invoke() {
        return new ArcGaugeRenderer();
    }
}
