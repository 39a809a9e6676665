/*
 * Groups a transport target, transport name, event, byte transformer and encoding into an
 * immutable value. equals needs another SendRequest with all five parts equal, and hashCode folds
 * the same five parts, so the two stay consistent. Every part must be non-null, or both methods
 * throw NullPointerException.
 */
package unnamed;

public final class SendRequest {

  public final TransportTarget transportContext;

  public final String transportName;

  public final EventPayload event;

  public final PayloadTransformer<?, byte[]> transformer;

  public final PayloadEncoding encoding;

  public SendRequest(
      TransportTarget transportContext,
      String transportName,
      EventPayload event,
      PayloadTransformer transformer,
      PayloadEncoding encoding) {
    this.transportContext = transportContext;
    this.transportName = transportName;
    this.event = event;
    this.transformer = transformer;
    this.encoding = encoding;
  }

  @Override
  public final boolean equals(Object o) {
    if (o != this) {
      if (o instanceof SendRequest) {
        SendRequest that = (SendRequest) o;
        if (transportContext.equals(that.transportContext)
            && transportName.equals(that.transportName)
            && event.equals(that.event)
            && transformer.equals(that.transformer)
            && encoding.equals(that.encoding)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Each step XORs in the next part's hash and multiplies by 1000003, with int overflow
    // wrapping; encoding is XORed in last, after the final multiply.
    int h = ((((transportContext.hashCode() ^ 1000003) * 1000003 ^ transportName.hashCode()) * 1000003
        ^ event.hashCode()) * 1000003 ^ transformer.hashCode()) * 1000003;
    return encoding.hashCode() ^ h;
  }

  @Override
  public final String toString() {
    return "SendRequest{transportContext=" + transportContext + ", transportName=" + transportName
        + ", event=" + event + ", transformer=" + transformer + ", encoding=" + encoding + "}";
  }
}
