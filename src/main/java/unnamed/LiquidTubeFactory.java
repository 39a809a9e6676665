package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "liquid_tube" charging-meter renderer, registered in MeterStyles: WaveProgressRenderer (a tall rounded tube filling with liquid, foam and bubbles).
 */
public final class LiquidTubeFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new WaveProgressRenderer();
    }
}
