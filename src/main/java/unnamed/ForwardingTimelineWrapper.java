/*
 * Adds nothing beyond passing the AudiashCrypto to ForwardingTimeline2 and declaring
 * MessageSchema.
 */
package unnamed;

public final class ForwardingTimelineWrapper extends ForwardingTimeline2 implements MessageSchema {
  public ForwardingTimelineWrapper(AudiashCrypto crypto) {
    super(crypto);
  }
}
