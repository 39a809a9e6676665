package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dotted_vortex" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with an eight-pointed star.
 */
public final class DefaultStateFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(8, 0.7f, 0f);
    }
}
