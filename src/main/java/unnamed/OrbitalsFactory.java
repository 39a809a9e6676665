package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "orbitals" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with an octagon.
 */
public final class OrbitalsFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(8, 1f, 22.5f);
    }
}
