/*
 * Plays one of two roles depending on its fields. As an Invocation it runs a SectionTask's
 * delegate inside a named trace section; as an EventBus.Callback it passes an event key and
 * payload to the listener given as data.
 */
package unnamed;

import android.os.Trace;

public final class TracedCallback implements Invocation, EventBus.Callback {
    public final Object traceName;
    public final Object target;

    public TracedCallback(Object traceName, Object target) {
        this.traceName = traceName;
        this.target = target;
    }

    @Override
    public Object execute(ExecutionContext context) {
        String tag = (String) traceName;
        SectionTask flow = (SectionTask) target;
        try {
            Trace.beginSection(tag);
            return flow.delegate.execute(context);
        } finally {
            // Closed in finally so the trace section ends even when the delegate throws.
            Trace.endSection();
        }
    }

    @Override
    public void invoke(Object data) {
        EventListener.EventInfo key = (EventListener.EventInfo) traceName;
        EventPayload value = (EventPayload) target;
        ((EventListener) data).onEvent(key, value);
    }
}
