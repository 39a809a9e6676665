package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "contour_cradle" charging-meter renderer, registered in MeterStyles. Its drawing is not in
 * the tree; SolidShapeRenderer stands in with a hexagon.
 */
public final class ContourCradleFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(6, 1f, 0f);
    }
}
