/*
 * Message type that adds nothing to ForwardingTimeline2 except declaring MessageSchema and passing
 * its GeneratedMessage on.
 */
package unnamed;

public final class ExtendedMessage extends ForwardingTimeline2 implements MessageSchema {
   public ExtendedMessage(GeneratedMessage message) {
      super(message);
   }
}
