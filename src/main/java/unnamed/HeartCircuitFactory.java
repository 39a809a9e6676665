package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "heart_circuit" charging-meter renderer, registered in MeterStyles: AnimatedLoaderDrawable (a heart outline filled with the level).
 */
public final class HeartCircuitFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new AnimatedLoaderDrawable();
    }
}
