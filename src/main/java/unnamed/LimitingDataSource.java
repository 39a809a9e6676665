/*
 * Data source decorator that forwards every call to an upstream source and mirrors the stream to a
 * listener. A successful open is reported to the listener, each chunk read is written to it, and
 * close is reported to it. The decorator also counts down the bytes left so it can signal end of
 * input itself.
 */
package unnamed;

import android.net.Uri;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public final class LimitingDataSource implements DataSource {
    /**
     * Bytes still expected from upstream, or -1 when upstream reported an unknown length.
     */
    public long bytesRemaining;
    public final DataSource upstream;
    /**
     * Set only after the listener has seen onOpen, so close notifies the listener only for streams
     * it was told about.
     */
    public boolean opened;
    public final SourceListener listener;

    public LimitingDataSource(DataSource dataSource, SourceListener sourceListener) {
        this.upstream = dataSource;
        this.listener = sourceListener;
    }

    @Override
    public final long open(DataSpec dataSpec) throws InterruptedIOException, UnsupportedEncodingException, LoadException, DataSourceException {
        long open = this.upstream.open(dataSpec);
        this.bytesRemaining = open;
        // An empty stream is neither reported to the listener nor marked open.
        if (open == 0) {
            return 0L;
        }
        long j = dataSpec.length;
        // If the request was unbounded (-1) but upstream reported a real length, the spec is
        // rebuilt with that length. The listener then sees the resolved size.
        if (j == -1 && open != -1 && j != open) {
            dataSpec = new DataSpec(dataSpec.uri, dataSpec.httpMethod, dataSpec.httpBody, dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.flags, open, dataSpec.key, dataSpec.customData);
        }
        this.opened = true;
        this.listener.onOpen(dataSpec);
        return this.bytesRemaining;
    }

    @Override
    public final void close() {
        SourceListener sourceListener = this.listener;
        // The finally block makes sure the listener is closed even when the upstream close throws.
        try {
            this.upstream.close();
        } finally {
            if (this.opened) {
                this.opened = false;
                sourceListener.close();
            }
        }
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws InterruptedIOException, UnsupportedEncodingException, LoadException, DataSourceException {
        // Once the count reaches zero, end of input (-1) is returned without calling upstream
        // again.
        if (this.bytesRemaining == 0) {
            return -1;
        }
        int read = this.upstream.read(bArr, i, i2);
        // Only positive reads are mirrored and counted. For example, a 100-byte stream read 60
        // bytes leaves 40 remaining. An unknown length of -1 is never decremented.
        if (read > 0) {
            this.listener.write(bArr, i, read);
            long j = this.bytesRemaining;
            if (j != -1) {
                this.bytesRemaining = j - read;
            }
        }
        return read;
    }
}
