package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dash_frame" charging-meter renderer, registered in MeterStyles. The renderer itself is
 * not part of this code base, so invoking the factory fails; ChargingMeterHost reports that once
 * and falls back to the default style.
 */
public final class DashFrameFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        throw new UnsupportedOperationException("No renderer for charging meter style 'dash_frame' in this build");
    }
}
