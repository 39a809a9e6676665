package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dot_arch" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a circle.
 */
public final class DotArchFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(0, 1f, 0f);
    }
}
