/*
 * Closeable writer of raw bytes, doubles, int, long and string values, with flush.
 */
package unnamed;

import java.io.Closeable;

public interface ValueWriter extends Closeable {
    void flush();
    void writeBytes(int n, byte[] data);
    void writeDouble(double v, int n);
    void writeInt32(int n);
    void writeInt64(int n, long v);
    void writeString(int n, String s);
}
