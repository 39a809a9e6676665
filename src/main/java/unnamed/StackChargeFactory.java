package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "stack_charge" charging-meter renderer, registered in MeterStyles: SegmentedBarRenderer (stacked bars filled from the top).
 */
public final class StackChargeFactory implements Function0<Renderer> {
    public final int kind;

    public StackChargeFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Renderer invoke() {
        return new SegmentedBarRenderer();
    }
}
