/*
 * Turns an outgoing event into an EventRecord and hands it, with the caller's callback, to the
 * runtime's scheduler. send wraps its inputs in a PendingSend, then reads the context and event
 * back from it. It derives a context from the event's priority, stamps event and uptime times from
 * the runtime's two clocks, and encodes the payload bytes with the transformer and the sender's
 * encoding. A null transformer or transport name only logs an error and returns, so nothing is
 * scheduled and the callback is never passed on.
 */
package unnamed;

import java.util.HashMap;

// Builds an event record from an event and hands it to the scheduler.
public final class EventSender<T> implements EventTransport<T> {
    public final RepositorySource transportContext;
    public final String transportName;
    public final PayloadEncoding encoding;
    public final PayloadTransformer<T, byte[]> transformer;
    public final EventRuntime encoder;

    public EventSender(RepositorySource transportContext, String transportName, PayloadEncoding encoding, PayloadTransformer transformer, EventRuntime encoder) {
        this.transportContext = transportContext;
        this.transportName = transportName;
        this.encoding = encoding;
        this.transformer = transformer;
        this.encoder = encoder;
    }

    public final void send(OutgoingEvent payload, ScheduleCallback callback) {
        PayloadTransformer<T, byte[]> transformer = this.transformer;
        if (transformer == null) {
            Logger3.error("Null transformer");
            return;
        }
        PendingSend request = new PendingSend(this.transportContext, this.transportName, payload, transformer, this.encoding);
        EventRuntime runtime = this.encoder;
        EventScheduler scheduler = runtime.scheduler;
        EventContext context = request.context;
        OutgoingEvent event = request.event;
        // The priority comes from each event, so two events from the same sender can be scheduled
        // under different contexts.
        RepositorySource transportContext = context.withPriority(event.priority);
        EventRecord.Builder builder = new EventRecord.Builder();
        builder.metadata = new HashMap<>();
        builder.eventMillis = runtime.eventClock.getTime();
        builder.uptimeMillis = runtime.uptimeClock.getTime();
        String name = request.transportName;
        if (name == null) {
            Logger3.error("Null transportName");
            return;
        }
        builder.transportName = name;
        byte[] bytes = (byte[]) ((PayloadTransformer) request.transformer).apply(event.payload);
        PayloadEncoding encoding = request.encoding;
        builder.encodedPayload = new EncodedBytes(encoding, bytes);
        builder.code = null;
        scheduler.schedule(transportContext, builder.build(), callback);
    }
}
