/*
 * Computes a polynomial hash with multiplier 31 over bytes[offset, offset + length), starting from
 * the given seed; bytes add as signed values.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteHasher {
    public static final byte[] EMPTY_BYTES = new byte[0];

    static {
        ByteBuffer.wrap(EMPTY_BYTES);
    }

    public static int hash(int seed, int offset, int length, byte[] bytes) {
        int result = seed;
        for (int index = offset; index < offset + length; index++) {
            result = (result * 31) + bytes[index];
        }
        return result;
    }
}
