/*
 * Declares a byte source that is also a ReadableByteChannel. Callers read fixed-size numbers, byte
 * runs and UTF-8 text, skip ahead, or match the upcoming bytes against a set of options with
 * select, which returns an int.
 */
package unnamed;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedInput extends ChunkSource, ReadableByteChannel {
    ByteSequence readByteString(long j) throws EOFException;

    short readShort() throws EOFException;

    void skip(long j);

    byte readByte();

    long readLongLe() throws EOFException;

    byte[] readByteArray() throws EOFException;

    int readInt();

    void skipUtf8(long j) throws EOFException;

    int select(SelectOptions options);

    String readUtf8Line() throws EOFException;

    String readString(Charset charset);

    String readUtf8Bytes(long j) throws EOFException;
}
