package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dual_orbit" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a twelve-pointed burst.
 */
public final class DualOrbitFactory implements Function0<Renderer> {
    public final int kind;

    public DualOrbitFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(12, 0.8f, 0f);
    }
}
