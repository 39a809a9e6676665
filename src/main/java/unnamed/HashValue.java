/*
 * Represents a hash result as bytes. Equality uses bit length and byte content, the int hash comes
 * from the first bytes in little-endian order, and toString gives lowercase hex. BytesHash is the
 * array-backed variant, and its asInt2 needs at least four bytes.
 */
package unnamed;

import com.google.common.base.Strings;

import java.io.Serializable;

public abstract class HashValue {
    public abstract int asInt2();

    public abstract byte[] asBytes();

    public abstract int bitLength();

    public abstract boolean matchesBytes(HashValue that);

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof HashValue)) return false;
        HashValue o = (HashValue) object;
        return bitLength() == o.bitLength() && matchesBytes(o);
    }

    /**
     * Returns the first four bytes of the {@linkplain #asBytes byte array} as an {@code int}. If
     * this hash code is backed by fewer than four bytes, the higher-order bytes are zero-padded.
     */
    @Override
    public final int hashCode() {
        if (bitLength() >= 32) {
            return asInt2();
        }
        byte[] bytes = asBytes();
        // Below 32 bits the bytes are packed little-endian; for example, {0x01, 0x02} gives 0x0201
        // = 513. An empty array throws ArrayIndexOutOfBoundsException at bytes[0].
        int val = (bytes[0] & 0xFF);
        for (int i = 1; i < bytes.length; i++) {
            val |= ((bytes[i] & 0xFF) << (i * 8));
        }
        return val;
    }

    /**
     * Returns the bytes of the hash as a lowercase hexadecimal string.
     */
    @Override
    public final String toString() {
        byte[] bytes = asBytes();
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // The shift sign-extends, but & 0xf keeps only the high nibble, so byte -1 gives "ff".
            sb.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
        }
        return sb.toString();
    }

    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static final class BytesHash extends HashValue implements Serializable {
        public final byte[] bytes;

        public BytesHash(byte[] bytes) {
            // Rejects null. The array is kept by reference and asBytes returns it as is, so
            // changing it afterwards changes this hash.
            bytes.getClass(); // NPE
            this.bytes = bytes;
        }

        @Override
        public final int asInt2() {
            int i = 0x00;
            // Example: a 3-byte array throws with "it only has 3 bytes".
            int j = (bytes.length >= 4 ? 1 : 0);
            int k = bytes.length;
            if (j != 0) {
                i |= bytes[0] & 0xff;
                i |= (bytes[1] & 0xff) << 8;
                i |= (bytes[2] & 0xff) << 16;
                i |= (bytes[3] & 0xff) << 24;
            } else {
                throw new IllegalStateException(Strings.lenientFormat(
                        "HashCode#asInt() requires >= 4 bytes (it only has %s bytes).", k));
            }
            return i;
        }

        @Override
        public final byte[] asBytes() {
            return bytes;
        }

        @Override
        public final boolean matchesBytes(HashValue other) {
            // The lengths have to match, then every byte is compared without an early exit.
            if (bytes.length == other.asBytes().length) {
                boolean r = true;
                for (int i = 0; i < bytes.length; ++i) {
                    r &= bytes[i] == other.asBytes()[i];
                }
                return r;
            }
            return false;
        }

        @Override
        public final int bitLength() {
            return bytes.length * 8;
        }
    }
}
