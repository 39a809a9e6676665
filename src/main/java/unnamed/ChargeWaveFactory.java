package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "charge_wave" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a pentagon.
 */
public final class ChargeWaveFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(5, 1f, 0f);
    }
}
