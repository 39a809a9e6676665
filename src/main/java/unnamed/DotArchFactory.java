package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dot_arch" charging-meter renderer, registered in MeterStyles. The renderer itself is
 * not part of this code base, so invoking the factory fails; ChargingMeterHost reports that once
 * and falls back to the default style.
 */
public final class DotArchFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        throw new UnsupportedOperationException("No renderer for charging meter style 'dot_arch' in this build");
    }
}
