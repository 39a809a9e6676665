/*
 * Wraps a timeline and marks each window and period it returns as a placeholder, after the wrapped
 * timeline has filled in the other fields.
 */
package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.ForwardingTimeline;

public final class SinglePeriodTimeline extends ForwardingTimeline {
    @Override
    public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        // The base call fills the period first; setting the flag afterwards keeps it from being
        // overwritten.
        super.getPeriod(periodIndex, period, setIds);
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public Timeline.Window getWindow(
            int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        window.isPlaceholder = true;
        return window;
    }

    public SinglePeriodTimeline(Timeline timeline) {
        super(timeline);
    }
}
