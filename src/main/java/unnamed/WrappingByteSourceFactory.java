/*
 * Factory whose wrap returns a ByteArrayWrapper around the passed array; the constructor hands its
 * own bytes to ByteSourceFactory.
 */
package unnamed;

public final class WrappingByteSourceFactory extends ByteSourceFactory {
    @Override
    public final ByteSource wrap(int i, byte[] bytes) {
        return new ByteArrayWrapper(bytes);
    }

    public WrappingByteSourceFactory(byte[] bytes) {
        super(bytes);
    }
}
