package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "dash_frame" charging-meter renderer, registered in MeterStyles: SegmentedBorderDrawable (rounded dashes along a rounded frame).
 */
public final class DashFrameFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SegmentedBorderDrawable();
    }
}
