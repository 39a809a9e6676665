/*
 * Implements FrameSink by feeding input frame timestamps into a FrameRenderSynchronizer and
 * handing release timing, frame rate and surface handling to a FrameReleaseController. Size and
 * stream-offset changes are queued against the timestamp after the latest input, so frames already
 * queued keep the old values. Frame-rate changes go straight to the controller. flush empties the
 * timestamp queue and keeps only the newest pending offset and size. redraw, setStreamOffset and
 * setEffects throw UnsupportedOperationException.
 */
package unnamed;

import android.view.Surface;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.Executor;

public final class VideoSinkRenderer implements FrameSink {
    public final class PendingFormat {
        public MetadataSettings format;
    }

    public Surface surface;
    public FrameMetadataListener callback;
    public Executor executor;
    public MetadataSettings format;
    public FrameSink.Listener listener;
    /**
     * Receives each release callback passed to handleInputFrame; flush clears it.
     */
    public final ArrayDeque pendingFormats;
    public final FrameTimer frameTimer;
    public final FrameRenderSynchronizer synchronizer;
    /**
     * Holds the last stream offset seen by onInputStreamChanged. Starting at the
     * -9223372036854775807 sentinel makes any other first offset register as a change.
     */
    public long lastTimestampUs;
    public final FrameReleaseController videoSink;

    public VideoSinkRenderer(FrameReleaseController videoSink, FrameTimer frameTimer, TimeSource clock) {
        this.videoSink = videoSink;
        this.frameTimer = frameTimer;
        // The clock is set on the controller before the synchronizer is built around the
        // controller.
        videoSink.clock = clock;
        this.synchronizer = new FrameRenderSynchronizer(new PendingFormat(), videoSink, frameTimer);
        this.pendingFormats = new ArrayDeque();
        this.format = new MetadataSettings(new MetadataSettings.Builder());
        this.lastTimestampUs = -9223372036854775807L;
        this.listener = FrameSink.Listener.DEFAULT;
        this.executor = new DefaultExecutor();
        // The listener, executor and metadata callback start as defaults until setListener and
        // setFrameMetadataListener replace them.
        this.callback = new NoOpFrameMetadataListener();
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean isEnded() {
        FrameRenderSynchronizer synchronizer = this.synchronizer;
        // True only after signalEndOfInput has set finalTimestamp and rendering has reached it;
        // any later handleInputFrame clears finalTimestamp again.
        return synchronizer.finalTimestamp != -9223372036854775807L && synchronizer.lastRenderedTimestamp == synchronizer.finalTimestamp;
    }

    @Override
    public final Surface getInputSurface() {
        Surface surface = this.surface;
        // Throws NullPointerException when no output surface is set, including after
        // clearOutputSurface.
        surface.getClass();
        return surface;
    }

    @Override
    public final void redraw() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) throws FrameSink.SinkException {
        try {
            this.synchronizer.render(positionUs, elapsedRealtimeUs);
        } catch (RenderException exception) {
            // A RenderException is rewrapped with the current format attached.
            throw new FrameSink.SinkException(exception, this.format);
        }
    }

    @Override
    public final void setOutputSurface(Surface surface, SurfaceSize size) {
        this.surface = surface;
        this.videoSink.setOutputSurface(surface);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final void onStopped() {
        this.frameTimer.reset();
        FrameReleaseController controller = this.videoSink;
        // Stopping clears the started flag and the join deadline, stops the frame-rate helper,
        // unregisters its display listener if there is one, and clears the surface frame rate.
        controller.started = false;
        controller.joinDeadline = -9223372036854775807L;
        FrameRateHelper frameRateHelper = controller.frameRateHelper;
        frameRateHelper.started = false;
        FrameRateHelper.DisplayListener displayListener = frameRateHelper.displayListener;
        if (displayListener != null) {
            displayListener.unregister();
        }
        frameRateHelper.clearSurfaceFrameRate();
    }

    @Override
    public final void onStarted() {
        this.frameTimer.reset();
        this.videoSink.onStarted();
    }

    @Override
    public final void onInputStreamChanged(MetadataSettings metadataSettings, long streamOffset, int mode, List list) {
        // Only an empty list is accepted.
        Preconditions.checkArgument(list.isEmpty());
        int width = metadataSettings.width;
        int height = metadataSettings.height;
        int currentWidth = this.format.width;
        FrameRenderSynchronizer synchronizer = this.synchronizer;
        // A new size is keyed to the timestamp after the latest input: a latest of 33000 gives
        // 33001. With no input yet, the size is keyed 0.
        if (width != currentWidth || height != this.format.height) {
            TimestampQueue pendingSizes = synchronizer.pendingSizes;
            long latestTimestamp = synchronizer.latestInputTimestamp;
            pendingSizes.add(latestTimestamp == -9223372036854775807L ? 0L : latestTimestamp + 1, new FrameSize(width, height));
        }
        float frameRate = metadataSettings.frameRate;
        // The frame rate is compared against the previous format, so this check must run before
        // format is replaced.
        if (frameRate != this.format.frameRate) {
            this.videoSink.setFrameRate(frameRate);
        }
        this.format = metadataSettings;
        if (streamOffset != this.lastTimestampUs) {
            // With no queued timestamps, the offset takes effect now and the controller is told
            // the mode. Otherwise it waits in pendingStreamOffsets, keyed like sizes but with a
            // fixed low key when there is no input.
            if (synchronizer.timestamps.size == 0) {
                synchronizer.releaseController.onStreamChanged(mode);
                synchronizer.streamOffset = streamOffset;
            } else {
                TimestampQueue timestampAdjustedNextPeriod = synchronizer.pendingStreamOffsets;
                long latestTimestamp = synchronizer.latestInputTimestamp;
                timestampAdjustedNextPeriod.add(latestTimestamp == -9223372036854775807L ? -4611686018427387904L : latestTimestamp + 1, Long.valueOf(streamOffset));
            }
            // Recording the offset makes a repeated identical offset a no-op.
            this.lastTimestampUs = streamOffset;
        }
    }

    @Override
    public final void setStreamOffset(long offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void signalEndOfInput() {
        FrameRenderSynchronizer synchronizer = this.synchronizer;
        long latestTimestamp = synchronizer.latestInputTimestamp;
        // If no frame was ever queued, latest and last-rendered become Long.MIN_VALUE, so
        // finalTimestamp equals lastRenderedTimestamp and isEnded turns true at once.
        if (latestTimestamp == -9223372036854775807L) {
            latestTimestamp = Long.MIN_VALUE;
            synchronizer.latestInputTimestamp = Long.MIN_VALUE;
            synchronizer.lastRenderedTimestamp = Long.MIN_VALUE;
        }
        synchronizer.finalTimestamp = latestTimestamp;
    }

    @Override
    public final void setFrameRateStrategy(int strategy) {
        FrameRateHelper frameRateHelper = this.videoSink.frameRateHelper;
        // An unchanged strategy is ignored; a new one is applied immediately.
        if (frameRateHelper.strategy == strategy) {
            return;
        }
        frameRateHelper.strategy = strategy;
        frameRateHelper.applyFrameRate(true);
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        this.videoSink.setPlaybackSpeed(speed);
    }

    @Override
    public final void clearOutputSurface() {
        this.surface = null;
        this.videoSink.setOutputSurface(null);
    }

    @Override
    public final void setListener(ForwardingListener listener) {
        this.listener = listener;
        // Also swaps the executor to DirectExecutor.INSTANCE for the per-frame task.
        this.executor = DirectExecutor.INSTANCE;
    }

    @Override
    public final boolean handleInputFrame(long timestamp, FrameReleaseCallback releaseCallback) {
        this.pendingFormats.add(releaseCallback);
        FrameRenderSynchronizer synchronizer = this.synchronizer;
        LongRingBuffer timestamps = synchronizer.timestamps;
        int size = timestamps.size;
        // When the ring buffer is full, its capacity doubles. The mask is capacity minus one, so
        // the capacity must stay a power of two.
        if (size == timestamps.data.length) {
            // Doubles the buffer and unrolls it so the head starts at index 0.
            int newCapacity = timestamps.data.length << 1;
            // A shift past the int range turns negative, so CapacityGuard.overflow runs and the
            // frame is refused.
            if (newCapacity < 0) {
                CapacityGuard.overflow();
                return false;
            }
            long[] grown = new long[newCapacity];
            int head = timestamps.head;
            // Example with capacity 4, head 3 and size 4: data[3] goes to grown[0] and data[0..2]
            // go to grown[1..3], leaving head 0 and tail 3.
            int headLength = timestamps.data.length - head;
            System.arraycopy(timestamps.data, head, grown, 0, headLength);
            System.arraycopy(timestamps.data, 0, grown, headLength, head);
            timestamps.head = 0;
            size = timestamps.size;
            timestamps.tail = size - 1;
            timestamps.data = grown;
            timestamps.mask = newCapacity - 1;
        }
        long[] data = timestamps.data;
        // The mask wraps the tail: tail 7 with mask 7 becomes 0.
        timestamps.tail = (timestamps.tail + 1) & timestamps.mask;
        data[timestamps.tail] = timestamp;
        timestamps.size = size + 1;
        synchronizer.latestInputTimestamp = timestamp;
        // Once a new frame arrives, end of input no longer holds.
        synchronizer.finalTimestamp = -9223372036854775807L;
        // One TaskRunnable of kind 2 is posted for each accepted frame.
        this.executor.execute(new TaskRunnable(2, this));
        return true;
    }

    @Override
    public final boolean initialize(MetadataSettings metadataSettings) {
        return true;
    }

    @Override
    public final void flush(boolean resetPosition) {
        // A position reset clears the release timing. Math.min keeps a firstFrameState of 0 at 0
        // and drops anything higher to 1.
        if (resetPosition) {
            this.videoSink.frameRateHelper.onPositionReset();
            FrameReleaseController controller = this.videoSink;
            controller.lastReleaseTime = -9223372036854775807L;
            controller.lastPresentationTime = -9223372036854775807L;
            controller.firstFrameState = Math.min(controller.firstFrameState, 1);
            controller.joinDeadline = -9223372036854775807L;
            controller.hasReleasedFrame = false;
        }
        this.frameTimer.reset();
        FrameRenderSynchronizer synchronizer = this.synchronizer;
        TimestampQueue pendingSizes = synchronizer.pendingSizes;
        LongRingBuffer timestamps = synchronizer.timestamps;
        // Empties the buffer without touching the array; with tail at -1, the next add lands at
        // index 0.
        timestamps.head = 0;
        timestamps.tail = -1;
        timestamps.size = 0;
        synchronizer.latestInputTimestamp = -9223372036854775807L;
        synchronizer.lastRenderedTimestamp = -9223372036854775807L;
        synchronizer.finalTimestamp = -9223372036854775807L;
        TimestampQueue pendingStreamOffsets = synchronizer.pendingStreamOffsets;
        // Only the newest pending offset survives, and it becomes the current streamOffset at
        // once.
        if (pendingStreamOffsets.size() > 0) {
            Preconditions.checkState(pendingStreamOffsets.size() > 0);
            while (pendingStreamOffsets.size() > 1) {
                pendingStreamOffsets.pollFirst();
            }
            Object offset = pendingStreamOffsets.pollFirst();
            offset.getClass();
            synchronizer.streamOffset = (Long) offset;
        }
        // Only the newest pending size survives, re-queued at key 0 so it applies from the first
        // frame after the flush.
        if (pendingSizes.size() > 0) {
            Preconditions.checkState(pendingSizes.size() > 0);
            while (pendingSizes.size() > 1) {
                pendingSizes.pollFirst();
            }
            Object frameSize = pendingSizes.pollFirst();
            frameSize.getClass();
            pendingSizes.add(0L, (FrameSize) frameSize);
        }
        this.pendingFormats.clear();
    }

    @Override
    public final void setEffects(List<Object> list) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void allowEarlyFirstFrame(boolean allow) {
        this.videoSink.allowEarlyFirstFrame(allow);
    }

    @Override
    public final boolean isReady(boolean rendererReady) {
        return this.videoSink.isReady(rendererReady);
    }

    @Override
    public final void setFrameMetadataListener(FrameMetadataListener metadataListener) {
        this.callback = metadataListener;
    }

    @Override
    public final void prepareFirstFrame() {
        FrameReleaseController controller = this.videoSink;
        // Moves firstFrameState from 0 to 1 only; any later state is left unchanged.
        if (controller.firstFrameState == 0) {
            controller.firstFrameState = 1;
        }
    }
}
