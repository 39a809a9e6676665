/*
 * Buffered output stream that can be pointed at a new target after close, keeping its buffer and
 * tracking whether it has been closed.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class ReusableBufferedOutputStream extends BufferedOutputStream {
    public boolean closed;

    public ReusableBufferedOutputStream(OutputStream stream, int bufferSize) {
        super(stream, bufferSize);
    }

    public ReusableBufferedOutputStream(OutputStream stream) {
        super(stream);
    }

    @Override
    public final void close() {
        try {
            // The flag is set first, so it is true even when flushing or closing fails. The
            // underlying stream is closed even if the flush threw, and the first error is the one
            // rethrown.
            this.closed = true;

            Throwable error = null;
            try {
                this.flush();
            } catch (Throwable e) {
                error = e;
            }

            try {
                this.out.close();
            } catch (Throwable e) {
                if (error == null) {
                    error = e;
                }
            }

            if (error != null) {
                String name = Flags.NAME;
                throw error;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void reuse(OutputStream stream) {
        bd0.t(closed);
        this.out = stream;
        // Resetting count drops any bytes still buffered from the previous stream.
        this.count = 0;
        this.closed = false;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
