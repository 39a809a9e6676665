/*
 * Exposes one media item as a single-period source. createPeriod builds a ProgressiveMediaPeriod
 * wired to a fresh DataSource, an extractor adapter and event dispatchers bound to the period id,
 * and releasePeriod tears that period down. refreshSourceInfo publishes a StaticTimeline built
 * from durationUs, isSeekable and isDynamic. prepareSourceInternal calls it once, and
 * updateTimeline calls it when those values change. Until updateTimeline first accepts values, the
 * timeline is wrapped in SinglePeriodTimeline. mediaItem is read and replaced under the instance
 * lock.
 */
package unnamed;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SinglePeriodMediaSource extends BaseMediaSource {
    public final ExtractorsFactory extractorFactory;
    public final DataSource.DataSourceFactory dataSourceFactory;
    public final LoadErrorPolicy loadErrorPolicy;
    public final DrmProvider drmSessionManager;
    public final MetadataSettings bufferPool;
    public MediaItem mediaItem;
    /**
     * True until updateTimeline accepts values. While it is true, the published timeline is
     * wrapped as a placeholder.
     */
    public boolean isFirstUpdate;
    /**
     * Starts at the value that updateTimeline treats as no duration supplied.
     */
    public long durationUs;
    /**
     * Becomes true after an update whose flags are not dynamic. From then on, updates with dynamic
     * flags are dropped.
     */
    public boolean sourceWasDynamic;
    public boolean isSeekable;
    public boolean isDynamic;
    public TransferListener transferListener;

    public SinglePeriodMediaSource(
            MediaItem mediaItem,
            DataSource.DataSourceFactory dataSourceFactory,
            ExtractorsFactory extractorFactory,
            DrmProvider drmSessionManager,
            LoadErrorPolicy loadErrorPolicy,
            MetadataSettings bufferPool) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorFactory = extractorFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorPolicy = loadErrorPolicy;
        this.bufferPool = bufferPool;
        isFirstUpdate = true;
        durationUs = -9223372036854775807L;
    }

    /**
     * Creates a new DataSource for each period and attaches the listener saved by
     * prepareSourceInternal, if there is one.
     */
    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId mediaPeriodId, Allocator allocator, long startPositionUs) {
        DataSource dataSource = dataSourceFactory.createDataSource();
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        MediaItem.LocalConfiguration localConfiguration = getMediaItem().localConfiguration;
        // Throws NullPointerException when the media item has no local configuration, since the
        // URI comes from it.
        localConfiguration.getClass();
        Object sharedState = ProgressiveMediaPeriod.SHARED_STATE;
        Uri uri = localConfiguration.uri;
        // Throws NullPointerException if playbackLooper is null.
        playbackLooper.getClass();
        DataSourceAdapter extractorAdapter = new DataSourceAdapter((SourceRequest) extractorFactory.request);
        CopyOnWriteArrayList<DrmEvents.Dispatcher.ListenerEntry> drmListeners = drmEventDispatcher.listeners;
        // Both dispatchers share this source's listener lists but are bound to this period's id.
        DrmEvents.Dispatcher drmDispatcher = new DrmEvents.Dispatcher(drmListeners, 0, mediaPeriodId);
        CopyOnWriteArrayList<MediaEvents.Dispatcher.ListenerEntry> listeners = eventDispatcher.listeners;
        MediaEvents.Dispatcher dispatcher = new MediaEvents.Dispatcher(listeners, 0, mediaPeriodId);
        // The local configuration's durationMs is converted to microseconds and passed along.
        return new ProgressiveMediaPeriod(
                uri,
                dataSource,
                extractorAdapter,
                drmSessionManager,
                drmDispatcher,
                loadErrorPolicy,
                dispatcher,
                this,
                allocator,
                bufferPool,
                Flags.msToUs(localConfiguration.durationMs),
                null);
    }

    @Override
    public synchronized MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
        // do nothing
    }

    @Override
    public synchronized void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        // Accepts only ProgressiveMediaPeriod instances; the cast throws otherwise.
        ProgressiveMediaPeriod period = (ProgressiveMediaPeriod) mediaPeriod;
        // Sample queues are reset only if the period was prepared. A queue that holds a DRM
        // session releases it and clears both the session and its downstream format.
        if (period.prepared) {
            for (SampleQueue sampleQueue : period.sampleQueues) {
                sampleQueue.reset();
                if (sampleQueue.drmSession != null) {
                    DrmEvents.Dispatcher queueDispatcher = sampleQueue.drmEventDispatcher;
                    sampleQueue.drmSession.release(queueDispatcher);
                    sampleQueue.drmSession = null;
                    sampleQueue.downstreamFormat = null;
                }
            }
        }
        Loader loader = period.loader;
        ReleasableExecutor executor = loader.executor;
        Loader.LoadTask currentTask = loader.currentTask;
        // Cancels any running load, then queues a release task on the loader's executor and hands
        // the executor's delegate to its release callback.
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        executor.execute(new Loader.ReleaseTask(period));
        executor.releaseCallback.accept(executor.delegate);
        // Clears all pending handler messages, drops the callback and marks the period released.
        period.handler.removeCallbacksAndMessages(null);
        period.callback = null;
        period.released = true;
    }

    @Override
    public void prepareSourceInternal(TransferListener mediaTransferListener) {
        transferListener = mediaTransferListener;
        // Looper.myLooper() returns null on a thread without a looper, so preparation must run on
        // a looper thread.
        Looper.myLooper().getClass();
        playbackLooper.getClass();
        drmSessionManager.getClass();
        // Publishes the first timeline right away, wrapped as a placeholder because isFirstUpdate
        // is still true.
        refreshSourceInfo();
    }

    @Override
    public void releaseSourceInternal() {
        drmSessionManager.getClass();
    }

    public void refreshSourceInfo() {
        Timeline timeline =
                new StaticTimeline(durationUs, isSeekable, isDynamic, getMediaItem());
        notifySourceInfoRefreshed(isFirstUpdate ? new SinglePeriodTimeline(timeline) : timeline);
    }

    /**
     * The isDynamic argument is what gets stored, while the flags object supplies seekability and
     * the dynamic guard.
     */
    public void updateTimeline(long durationUs,
                               PlaybackFlags playbackFlags, boolean isDynamic) {
        if (sourceWasDynamic && playbackFlags.isDynamic()) {
            return;
        }
        sourceWasDynamic = !playbackFlags.isDynamic();
        // An unset duration keeps the previous one.
        if (durationUs == -9223372036854775807L) {
            durationUs = this.durationUs;
        }
        boolean isSeekable = playbackFlags.isSeekable();
        // After the first accepted update, a call that changes nothing publishes no new timeline.
        // The first call that gets past the dynamic guard always publishes.
        if (!isFirstUpdate
                && this.durationUs == durationUs
                && this.isSeekable == isSeekable
                && this.isDynamic == isDynamic) {
            return;
        }
        this.durationUs = durationUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        isFirstUpdate = false;
        refreshSourceInfo();
    }

    public static final class Factory implements MediaSource.SourceFactory {
        public final ExtractorsFactory extractorFactory;
        public final DataSource.DataSourceFactory dataSourceFactory;
        public final DrmSessionProvider loadErrorPolicy;
        public final EventHelper drmSessionProvider;

        /**
         * Builds the default extractor factory, DrmSessionProvider and EventHelper once, and every
         * source this factory creates shares them.
         */
        public Factory(DataSource.DataSourceFactory dataSourceFactory, ExtractorSource extractorSource) {
            ExtractorsFactory extractorFactory = new ExtractorsFactory(extractorSource);
            EventHelper drmSessionProvider = new EventHelper();
            DrmSessionProvider loadErrorPolicy = new DrmSessionProvider();
            this.dataSourceFactory = dataSourceFactory;
            this.extractorFactory = extractorFactory;
            this.drmSessionProvider = drmSessionProvider;
            this.loadErrorPolicy = loadErrorPolicy;
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            mediaItem.localConfiguration.getClass();
            mediaItem.localConfiguration.getClass();
            mediaItem.localConfiguration.getClass();

            return new SinglePeriodMediaSource(
                    mediaItem,
                    dataSourceFactory,
                    extractorFactory,
                    DrmProvider.INSTANCE,
                    loadErrorPolicy, null);
        }
    }
}
