/*
 * Wraps a byte array by passing it unchanged to ByteArrayBase.
 */
package unnamed;

public final class ByteArrayWrapper extends ByteArrayBase {
    public ByteArrayWrapper(byte[] bytes) {
        super(bytes);
    }
}
