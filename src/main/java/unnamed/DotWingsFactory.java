package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dot_wings" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a diamond.
 */
public final class DotWingsFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(4, 1f, 0f);
    }
}
