package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dot_orbit" charging-meter renderer, registered in MeterStyles. The renderer itself is
 * not part of this code base, so the factory gives none; ChargingMeterHost reports that once and
 * falls back to the default style.
 */
public final class DotOrbitFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        // No renderer for this style is in this build.
        return null;
    }
}
