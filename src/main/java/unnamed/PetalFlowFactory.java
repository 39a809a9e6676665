package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "petal_flow" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a five-pointed star.
 */
public final class PetalFlowFactory implements Function0<Renderer> {
    public final int kind;

    public PetalFlowFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(5, 0.5f, 0f);
    }
}
