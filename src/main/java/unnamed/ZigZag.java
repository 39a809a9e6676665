package unnamed;

public class ZigZag {
  // ZigZag decoding of signed values.

  public static int decodeZigZagInt(int n) {
    // Examples: 1 gives -1, 3 gives -2, 4 gives 2.
    return (n >>> 1) ^ ((n & 1) * -1);
  }

  public static long decodeZigZagLong(long n) {
    return (n >>> 1) ^ ((n & 1) * -1);
  }
}
