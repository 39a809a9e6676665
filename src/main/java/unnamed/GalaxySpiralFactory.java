package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "galaxy_spiral" charging-meter renderer, registered in MeterStyles: CircularProgressDrawer (a two-armed spiral track).
 */
public final class GalaxySpiralFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new CircularProgressDrawer();
    }
}
