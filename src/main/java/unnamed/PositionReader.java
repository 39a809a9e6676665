/*
 * Reads a long from a MediaInput, exposes its PlaybackFlags source and accepts a seek position.
 */
package unnamed;

import java.io.EOFException;

public interface PositionReader {
    long read(MediaInput input) throws EOFException, LoadException;

    PlaybackFlags source();

    void seek(long j);
}
