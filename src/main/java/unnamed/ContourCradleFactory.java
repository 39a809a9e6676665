package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "contour_cradle" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a hexagon.
 */
public final class ContourCradleFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(6, 1f, 0f);
    }
}
