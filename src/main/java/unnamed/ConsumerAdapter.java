/*
 * Takes a Payload and adds it, with the listener captured at construction, to the owner's event
 * sink, then returns Unit.
 */
package unnamed;

public final class ConsumerAdapter implements Function1 {
    public final EventOwner owner;
    public final PayloadListener listener;

    public ConsumerAdapter(EventOwner eventOwner, PayloadListener listener) {
        this.owner = eventOwner;
        this.listener = listener;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object ordinalClock) {
        Payload payload = (Payload) ordinalClock;
        // Acts only as a null check: a null payload throws NullPointerException before it reaches
        // the sink.
        payload.getClass();
        this.owner.eventSink.addPayload(payload, this.listener);
        return Unit.INSTANCE;
    }
}
