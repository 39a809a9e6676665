package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "comet_sweep" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a four-pointed star.
 */
public final class CometSweepFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(4, 0.4f, 0f);
    }
}
