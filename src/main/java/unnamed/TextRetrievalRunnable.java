/*
 * Reads a UTF-8 text asset and passes it, with the stored index, to completeWithError for the
 * future of a RemoteCallClient call. If the read fails, the future is failed instead. The
 * completer is always detached from the client before the read.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public final class TextRetrievalRunnable implements Runnable {
    public final RemoteCallClient.ResultCallback callback;

    public final AssetFileDescriptor fileDescriptor;

    public final int index;

    public TextRetrievalRunnable(RemoteCallClient.ResultCallback callback, AssetFileDescriptor fileDescriptor, int index) {
        this.callback = callback;
        this.fileDescriptor = fileDescriptor;
        this.index = index;
    }

    @Override
    public final void run() {
        AssetFileDescriptor descriptor = this.fileDescriptor;

        RemoteCallClient.ResultCallback callback = this.callback;

        RemoteCallClient client = callback.this$0;

        FutureAdapter.Completer completer = callback.completer;

        // Removed before reading, so the client no longer tracks this completer however the read
        // ends.
        client.removeCompleter(completer);

        String text;
        try {
            text = AssetFileUtils.readUtf8Asset(descriptor, true);
        } catch (IOException | UnsupportedOperationException e) {
            // I/O and unsupported-operation failures fail the future with a DecoderException that
            // carries the cause's message.
            completer.setException(new DecoderException("Retrieving error failed: " + e.getMessage()));
            return;
        } catch (AssetReadException e) {
            Assertions.fail("unreachable");
            return;
        }

        // The text is passed on only after a successful read.
        client.completeWithError(completer, index, text);
    }
}
