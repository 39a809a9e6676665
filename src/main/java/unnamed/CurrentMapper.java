package unnamed;

import kotlin.jvm.functions.Function1;

/** A point's current (or power) as a fraction of the left axis (0 .. yMax). */
public final class CurrentMapper implements Function1<BatteryGraphRenderer.Sample, Float> {
    public final BatteryGraphRenderer.Metric metric;
    public final float yMax;

    public CurrentMapper(BatteryGraphRenderer.Metric metric, float yMax) {
        this.metric = metric;
        this.yMax = yMax;
    }

    @Override
    public Float invoke(BatteryGraphRenderer.Sample sample) {
        return yMax <= 0f ? 0f : metric.valueFor(sample) / yMax;
    }
}
