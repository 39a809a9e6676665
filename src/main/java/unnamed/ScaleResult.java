package unnamed;

import java.util.List;

/**
 * Outcome of carrying recorded capacities over to a new charge-counter multiplier: the rescaled
 * health trend, estimated and manual capacity (0 when cleared) and the factor applied.
 */
public final class ScaleResult {
    public final List<HealthSample> trend;
    public final int bestMah;
    public final int batteryMah;
    public final double factor;

    public ScaleResult(List<HealthSample> trend, int bestMah, int batteryMah, double factor) {
        this.trend = trend;
        this.bestMah = bestMah;
        this.batteryMah = batteryMah;
        this.factor = factor;
    }
}
