/*
 * Message builder seeded with the given message that also implements the message view interface.
 */
package unnamed;

public final class CompositeWrapper extends ProtoMessageBuilder implements ProtoMessageView {
    public CompositeWrapper(ProtoMessage message) {
        super(message);
    }
}
