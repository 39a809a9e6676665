/*
 * Static helpers for long arrays: joining several arrays into one, folding a long into an int
 * hash, and a radix-36 digit lookup table.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Arrays;

public final class LongArrays {

    public static long[] concat(long[]... arrays) {
        // Lengths are summed as a long so that int overflow can be caught: two arrays of 2^30
        // elements total 2^31, which casts to a negative int and fails the check.
        long result = 0;
        for (long[] array : arrays)
            result += array.length;

        int length = (int) result;
        Preconditions.checkArgument(result == length, "the total number of elements (%s) in the arrays must fit in an int", result);
        long[] catArray = new long[length];
        int offset = 0;
        for (long[] array : arrays) {
            System.arraycopy(array, 0, catArray, offset, array.length);
            offset += array.length;
        }

        return catArray;
    }

    public static int hashLong(long value) {
        // XORs the high 32 bits into the low 32; for example, 1L << 32 hashes to 1.
        return (int) (value ^ (value >>> 32));
    }

    /**
     * Maps ASCII characters to their digit value in radix 36, or -1.
     */
    public static final class DigitTable {

        public static final byte[] DECODE_TABLE;

        static {
            byte[] decodeTable = new byte[128];
            Arrays.fill(decodeTable, (byte) -1);
            for (int i = 0; i < 10; i++)
                decodeTable['0' + i] = (byte) i;

            for (int i = 0; i < 26; i++)
                decodeTable['A' + i] = decodeTable['a' + i] = (byte) (10 + i);

            DECODE_TABLE = decodeTable;
        }
    }

}
