package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "corner_focus" charging-meter renderer, registered in MeterStyles: ArcChartRenderer (four corner brackets).
 */
public final class CornerFocusFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new ArcChartRenderer();
    }
}
