/*
 * Overrides period lookup on the wrapped iv3 timeline. It fetches the period, then checks the
 * window given by the period's c, using a single window object that each call reuses.
 */
package unnamed;

/**
 * Wraps another timeline and adjusts the periods it returns.
 */
public final class ForwardingTimeline extends ge1 {
    public final iv3.c window;

    public ForwardingTimeline(iv3 timeline) {
        super(timeline);
        window = new iv3.c();
    }

    @Override
    public final iv3.b f(int periodIndex, iv3.b period, boolean setIds) {
        iv3 timeline = b;
        iv3.b result = timeline.f(periodIndex, period, setIds);
        // When a() holds on that window, the result is rebuilt from the fields of the passed-in
        // period with h5.c and true. Otherwise only f is set to true.
        if (timeline.m(result.c, window, 0L).a()) {
            result.h(period.a, period.b, period.c, period.d, period.e, h5.c, true);
            return result;
        }
        result.f = true;
        return result;
    }
}
