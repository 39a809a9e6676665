/*
 * A list item that wraps a list of cumulative charge-time values and spans two columns per row.
 * Its identity and equality come entirely from that list.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** The charge-time curve of a charger type: cumulative seconds to reach each level. */
public final class PercentileChart implements ItemData {
    public final List<Double> cumulativeSeconds;

    public PercentileChart(List<Double> cumulativeSeconds) {
        this.cumulativeSeconds = cumulativeSeconds;
    }

    @Override
    public long getStableId() {
        // The list's int hash, widened to long, is the stable id. Charts with equal values
        // therefore share an id.
        return cumulativeSeconds.hashCode();
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PercentileChart && Objects.equals(cumulativeSeconds, ((PercentileChart) o).cumulativeSeconds);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cumulativeSeconds);
    }
}
