package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "orbitals" charging-meter renderer, registered in MeterStyles. Its drawing is not in
 * the tree; SolidShapeRenderer stands in with an octagon.
 */
public final class OrbitalsFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(8, 1f, 22.5f);
    }
}
