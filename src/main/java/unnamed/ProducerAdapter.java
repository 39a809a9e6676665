/*
 * Wraps a MessageInstance through ForwardingTimeline2 and adds only the BuilderContract type.
 */
package unnamed;

public final class ProducerAdapter extends ForwardingTimeline2 implements BuilderContract {
    public ProducerAdapter(MessageInstance messageInstance) {
        super(messageInstance);
    }
}
