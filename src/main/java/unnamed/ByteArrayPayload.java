/*
 * Passes the byte array to ByteBackedValue and adds no behavior of its own.
 */
package unnamed;

public final class ByteArrayPayload extends ByteBackedValue {

  public ByteArrayPayload(byte[] initialPayload) {
    super(initialPayload);
  }
}
