/*
 * Abstract description of a recorded trace: span names, extras, trace id and start time; toString
 * joins the span names with " -> ", such as "a -> b".
 */
package unnamed;

import android.text.TextUtils;

import java.util.UUID;

public abstract class TraceSummary {

    public abstract ip1 spanNames();

    public abstract ip1 spanExtras();

    public abstract UUID traceId();

    public abstract long startTimeMillis();

    @Override
    public final String toString() {
        return TextUtils.join(" -> ", spanNames());
    }
}
