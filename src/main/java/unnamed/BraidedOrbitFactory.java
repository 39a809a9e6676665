package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "braided_orbit" charging-meter renderer, registered in MeterStyles: WaveDrawable (two sine rings braided around the centre).
 */
public final class BraidedOrbitFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new WaveDrawable();
    }
}
