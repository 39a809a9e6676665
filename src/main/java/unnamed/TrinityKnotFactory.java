package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "trinity_knot" charging-meter renderer, registered in MeterStyles. The app has no drawing
 * of this style; SolidShapeRenderer stands in with a triangle.
 */
public final class TrinityKnotFactory implements Function0<Renderer> {
    public final int kind;

    public TrinityKnotFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Renderer invoke() {
        return new SolidShapeRenderer(3, 1f, 0f);
    }
}
