/*
 * Declares the adapter interface over a MediaCodec-style decoder, with a factory that builds an
 * adapter from a configuration bundling codec info, input format, callback, output surface, crypto
 * and owning session. The methods mirror MediaCodec's index-based buffer cycle: input indices are
 * dequeued, filled through getInputBuffer and queued plainly or securely. Output indices are
 * dequeued with their BufferInfo, then rendered or released. start, flush and release cover the
 * lifecycle.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface CodecAdapter {

    interface Factory {
        CodecAdapter create(Configuration configuration) throws IOException;
    }

    final class Configuration {
        public final CodecInfo codecInfo;
        public final MediaFormat format;
        public final TrackInfo callback;
        public final Surface surface;
        public final MediaCrypto crypto;
        public final PlayerSession ownerSession;

        public Configuration(CodecInfo codecInfo, MediaFormat format, TrackInfo callback, Surface surface, MediaCrypto crypto, PlayerSession ownerSession) {
            this.codecInfo = codecInfo;
            this.format = format;
            this.callback = callback;
            this.surface = surface;
            this.crypto = crypto;
            this.ownerSession = ownerSession;
        }
    }

    /**
     * Defaults to false, so an adapter claims no decoder query key unless it overrides this.
     */
    default boolean canHandle(DecoderQuery.Key key) {
        return false;
    }

    void flush();

    int dequeueInputBufferIndex();

    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    MediaFormat getOutputFormat();

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs);

    /**
     * Secure variant of queueInputBuffer that carries per-buffer crypto info and flags instead of
     * an offset and size.
     */
    void queueSecureInputBuffer(int index, BufferCryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    void release();

    void releaseCodecBuffer(int index);

    void releaseOutputBuffer(int index);

    void renderOutputBuffer(int index, long renderTimeNs);

    /**
     * By default runs the task at once on the calling thread; an implementation can override this
     * to run it elsewhere.
     */
    default void runTask(CodecTask task) {
        task.run();
    }

    void setOnFrameRenderedListener(VideoCodecRenderer.FrameRenderedListener listener, Handler handler);

    void setOutputSurface(Surface surface);

    void setParameters(Bundle bundle);

    void setParameterList(ArrayList parameters);

    void setQueuedBuffers(ArrayList list);

    void start();
}
