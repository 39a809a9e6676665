package unnamed;

import kotlin.jvm.functions.Function1;

/** A point's voltage as a fraction of the voltage axis (min .. min + span). */
public final class YMapper implements Function1<BatteryGraphRenderer.Sample, Float> {
    public final float minVoltage;
    public final float span;

    public YMapper(float minVoltage, float span) {
        this.minVoltage = minVoltage;
        this.span = span;
    }

    @Override
    public Float invoke(BatteryGraphRenderer.Sample sample) {
        return (sample.voltageMv - minVoltage) / span;
    }
}
