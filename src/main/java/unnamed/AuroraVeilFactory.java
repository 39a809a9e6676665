package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "aurora_veil" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a six-pointed star.
 */
public final class AuroraVeilFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(6, 0.55f, 0f);
    }
}
