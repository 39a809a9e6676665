/*
 * Mutable holder for a minimum, maximum, average and raw sample list.
 */
package unnamed;

import java.util.List;

public final class MetricsBundle {
    public Integer minValue;
    public Integer maxValue;
    public Double average;
    public List samples;
}
