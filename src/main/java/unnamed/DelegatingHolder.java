/*
 * Passes a GeneratedMessage to ForwardingTimeline2 and adds no members of its own.
 */
package unnamed;

public final class DelegatingHolder extends ForwardingTimeline2 implements MessageSchema {
   public DelegatingHolder(GeneratedMessage message) {
      super(message);
   }
}
