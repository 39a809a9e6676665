/*
 * Immutable model for the top row of the details list, carrying the gauge's level, texts, accent
 * colour and monitoring flags. The fixed stable id keeps every instance matched to the same row,
 * and value equality over all eight fields tells a diffing list whether that row must be rebound.
 */
package unnamed;

import java.util.Objects;

/** The details list's header: the gauge with level, status and power, and the monitoring hint. */
public final class GaugeHeaderItem implements ItemData {
    public final int percent;
    public final String percentText;
    public final String statusText;
    public final boolean isCharging;
    public final int accentColor;
    public final String powerText;
    public final boolean serviceRunning;
    public final boolean showHint;

    public GaugeHeaderItem(int percent, String percentText, String statusText, boolean isCharging, int accentColor,
            String powerText, boolean serviceRunning, boolean showHint) {
        this.percent = percent;
        this.percentText = percentText;
        this.statusText = statusText;
        this.isCharging = isCharging;
        this.accentColor = accentColor;
        this.powerText = powerText;
        this.serviceRunning = serviceRunning;
        this.showHint = showHint;
    }

    @Override
    public long getStableId() {
        // Every instance reports id 1, so a list matching rows by stable id treats successive
        // headers as one row and relies on equals to detect content changes.
        return 1L;
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GaugeHeaderItem)) return false;
        GaugeHeaderItem g = (GaugeHeaderItem) o;
        // The three texts are compared by calling equals on this side, so percentText, statusText
        // and powerText must be non-null.
        return percent == g.percent && percentText.equals(g.percentText) && statusText.equals(g.statusText)
                && isCharging == g.isCharging && accentColor == g.accentColor && powerText.equals(g.powerText)
                && serviceRunning == g.serviceRunning && showHint == g.showHint;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal items get equal hashes.
        return Objects.hash(percent, percentText, statusText, isCharging, accentColor, powerText, serviceRunning, showHint);
    }
}
