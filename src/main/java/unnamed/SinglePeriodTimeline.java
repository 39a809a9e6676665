package unnamed;

/**
 * Forwards to the wrapped timeline and flags every returned period and window as a placeholder.
 */
public final class SinglePeriodTimeline extends ForwardingTimeline {
    @Override
    public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        super.getPeriod(periodIndex, period, setIds);
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public Timeline.Window2 getWindow(
            int windowIndex, Timeline.Window2 window, long defaultPositionProjectionUs) {
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        window.isPlaceholder = true;
        return window;
    }

    public SinglePeriodTimeline(Timeline timeline) {
        super(timeline);
    }
}
