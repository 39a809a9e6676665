package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dot_orbit" charging-meter renderer, registered in MeterStyles: DotProgressRenderer (a ring of dots lit with the level).
 */
public final class DotOrbitFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new DotProgressRenderer();
    }
}
