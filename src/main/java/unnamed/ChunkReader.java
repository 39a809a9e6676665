/*
 * Contract for reading a length of bytes into an array at an offset, returning an int and possibly
 * failing with load or read exceptions.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

public interface ChunkReader {
    int read(byte[] buffer, int offset, int readLength) throws InterruptedIOException, UnsupportedEncodingException, LoadException, SourceReadException;
}
