package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "diagonal_steps" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a square.
 */
public final class DiagonalStepsFactory implements Function0<Renderer> {
    public final int kind;

    public DiagonalStepsFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(4, 1f, 45f);
    }
}
