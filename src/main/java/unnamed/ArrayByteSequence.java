/*
 * Byte sequence backed by a plain byte array, with bounds taken from the array itself. Both byteAt
 * and internalByteAt index the array directly. partialHash folds the bytes into a running hash.
 * equalsRange compares byte by byte with another array-backed sequence and otherwise lets the
 * other sequence do the comparison.
 */
package unnamed;

import java.nio.charset.Charset;

public class ArrayByteSequence extends ProxyBase {
    public final byte[] bytes;

    public ArrayByteSequence(byte[] bArr) {
        // getClass() throws NullPointerException on a null array. The array is stored without a
        // copy, so later writes to it show through.
        bArr.getClass();
        this.bytes = bArr;
    }

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public byte internalByteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public final int partialHash(int i, int i2) {
        byte[] bArr = this.bytes;
        Charset charset = TextEncoding.UTF_8;
        // Only the first i2 bytes are folded, starting from seed i. Example: bytes {2, 3}, seed 1,
        // count 2 gives 1*31+2=33, then 33*31+3=1026. Negative bytes lower the sum.
        for (int i3 = 0; i3 < i2; i3++) {
            i = (i * 31) + bArr[i3];
        }
        return i;
    }

    @Override
    public final ArrayCodedInput newCodedInput() {
        ByteSequence.checkLength(size());
        byte[] bArr = this.bytes;
        ArrayCodedInput input = new ArrayCodedInput(bArr);
        ByteSequence.checkLength(bArr.length);
        return input;
    }

    @Override
    public final void writeTo(ByteSink sink) {
        sink.writeBytes(size(), this.bytes);
    }

    @Override
    public final boolean equalsRange(ByteSequence other) {
        // A sequence of another kind runs its own comparison against this one.
        if (!(other instanceof ArrayByteSequence)) {
            return other.equalsRange(this);
        }
        int size = size();
        if (size > other.size()) {
            LengthErrors.tooLarge(size, size());
            return false;
        }
        if (size > other.size()) {
            ErrorHelper.illegalArgument(MessageFormatter.format(size, other.size(), "Ran off end of other: 0, ", ", "));
            return false;
        }
        int i = 0;
        int i2 = 0;
        // Only this sequence's length is compared, so a true result means this array matches the
        // start of the other.
        while (i < size) {
            if (this.bytes[i] != ((ArrayByteSequence) other).bytes[i2]) {
                return false;
            }
            i++;
            i2++;
        }
        return true;
    }
}
