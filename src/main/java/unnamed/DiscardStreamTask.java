/*
 * A queued task that drops a stream's pending data. It skips byteCount bytes from the source,
 * sends a CANCEL reset for the stream, and then removes the stream id from the connection's push
 * requests while holding the connection's lock. Both paths return -1; an IOException ends the task
 * early and the remaining steps do not run.
 */
package unnamed;

import java.io.IOException;

public final class DiscardStreamTask extends QueueTask {
    public final StreamConnection connection;
    public final int streamId;
    public final BufferSource source;
    public final int byteCount;

    public DiscardStreamTask(String name, StreamConnection connection, int i, BufferSource bufferSource, int i2, boolean z) {
        super(name, true);
        this.connection = connection;
        this.streamId = i;
        this.source = bufferSource;
        this.byteCount = i2;
    }

    @Override // unnamed.QueueTask
    public final long discardStream() {
        try {
            BufferSource bufferSource = this.source;
            int i = this.byteCount;
            bufferSource.skip(i);
            this.connection.writer.resetStream(this.streamId, StreamErrorCode.CANCEL);
            synchronized (this.connection) {
                this.connection.pushRequests.remove(this.streamId);
            }
            return -1L;
        } catch (IOException unused) {
            return -1L;
        }
    }
}
