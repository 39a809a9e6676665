package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** x of the i-th averaged graph point: the points are spread evenly across the plot width. */
public final class XMapper implements Function1<Integer, Float> {
    public final float plotLeft;
    public final List<BatteryGraphRenderer.Sample> points;
    public final float plotWidth;

    public XMapper(float plotLeft, List<BatteryGraphRenderer.Sample> points, float plotWidth) {
        this.plotLeft = plotLeft;
        this.points = points;
        this.plotWidth = plotWidth;
    }

    @Override
    public Float invoke(Integer index) {
        int last = Math.max(points.size() - 1, 1);
        return plotLeft + plotWidth * index / last;
    }
}
