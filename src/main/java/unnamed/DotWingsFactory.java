package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dot_wings" charging-meter renderer, registered in MeterStyles. The app has no
 * renderer of this style, so the factory gives none; ChargingMeterHost reports that once and
 * falls back to the default style.
 */
public final class DotWingsFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        // The app has no renderer of this style.
        return null;
    }
}
