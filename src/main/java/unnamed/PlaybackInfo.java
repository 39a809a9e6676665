/*
 * Snapshot of player state. All fields are final except four volatile position and buffer values.
 * Each with method builds a full copy through the constructor, replacing one or a few fields and
 * copying the rest. createInitial gives the starting state. withUpdatedPosition and
 * withNewPosition take a new position snapshot together with the current elapsed realtime.
 * getEstimatedPositionUs extrapolates from that snapshot while isPlayingAdvancing holds.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

public final class PlaybackInfo {
    /**
     * Built once in the static block from a new Object. createInitial uses it for both periodId
     * and loadingPeriodId.
     */
    public static final sb2.b UNSET_PERIOD_ID;
    /**
     * This field, totalBufferedDurationUs, positionSnapshotUs and positionSnapshotTimeMs are
     * non-final and volatile, so writes made after construction are visible to other threads. The
     * with methods copy whatever value they read at that moment.
     */
    public volatile long bufferedPositionUs;
    public final iv3 timeline;
    public final sb2.b loadingPeriodId;
    /**
     * isPlayingAdvancing compares this with 3. createInitial starts it at 1.
     */
    public final int playbackState;
    public final q51 trackGroups;
    public final yw3 trackSelectorResult;

    public final List<qe2> staticMetadata;
    public final boolean isLoading;

    /**
     * Elapsed realtime in milliseconds that pairs with positionSnapshotUs. withUpdatedPosition and
     * withNewPosition set it from SystemClock.elapsedRealtime().
     */
    public volatile long positionSnapshotTimeMs;
    public final long requestedContentPositionUs;
    public final long discontinuityStartPositionUs;
    public final sb2.b periodId;
    public volatile long totalBufferedDurationUs;
    public final int errorCode;
    public final gx3 rendererInfo;

    public final boolean playWhenReady;
    /**
     * Any value other than 0 makes isPlayingAdvancing false, so the position estimate stops
     * moving.
     */
    public final int playbackSuppressionReason;
    public final js2 playbackParameters;
    /**
     * Base position for getEstimatedPositionUs. It is only meaningful together with
     * positionSnapshotTimeMs.
     */
    public volatile long positionSnapshotUs;
    public final boolean sleepingForOffload;

    static {
        Object obj = new Object();
        UNSET_PERIOD_ID = new sb2.b(obj);
    }

    public PlaybackInfo(iv3 timeline, sb2.b periodId, long requestedContentPositionUs, long discontinuityStartPositionUs, int playbackState,
                        q51 trackGroups, boolean isLoading, yw3 trackSelectorResult,
                        gx3 rendererInfo, List<qe2> staticMetadata, sb2.b loadingPeriodId,
                        boolean playWhenReady, int errorCode, int playbackSuppressionReason, js2 playbackParameters,
                        long bufferedPositionUs, long totalBufferedDurationUs, long positionSnapshotUs, long positionSnapshotTimeMs, boolean sleepingForOffload) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
        this.playbackState = playbackState;
        this.trackGroups = trackGroups;
        this.isLoading = isLoading;
        this.trackSelectorResult = trackSelectorResult;
        this.rendererInfo = rendererInfo;
        this.staticMetadata = staticMetadata;
        this.loadingPeriodId = loadingPeriodId;
        this.playWhenReady = playWhenReady;
        this.errorCode = errorCode;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackParameters = playbackParameters;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.positionSnapshotUs = positionSnapshotUs;
        this.positionSnapshotTimeMs = positionSnapshotTimeMs;
        this.sleepingForOffload = sleepingForOffload;
    }

    /**
     * Starting state for the given renderer info: timeline iv3.a_4, UNSET_PERIOD_ID for both ids,
     * requested position Long.MIN_VALUE + 1, state 1, null track groups, yw3.d, s23.e metadata,
     * js2.d parameters, playWhenReady false, errorCode 1, and every buffer and snapshot value 0.
     */
    public static PlaybackInfo createInitial(gx3 rendererInfo) {
        return new PlaybackInfo(iv3.a_4, UNSET_PERIOD_ID, -9223372036854775807L, 0L, 1, null, false, yw3.d, rendererInfo, s23.e, UNSET_PERIOD_ID, false, 1, 0, js2.d, 0L, 0L, 0L, 0L, false);
    }

    /**
     * Arguments are evaluated left to right, so the position is estimated first and the new
     * snapshot time is read just after it. Later estimates then count from this moment.
     */
    public final PlaybackInfo withUpdatedPosition() {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady, errorCode,
                playbackSuppressionReason, playbackParameters, bufferedPositionUs,
                totalBufferedDurationUs, getEstimatedPositionUs(),
                SystemClock.elapsedRealtime(), sleepingForOffload);
    }

    /**
     * Copy with only isLoading replaced.
     */
    public final PlaybackInfo withLoading(boolean enabled) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                enabled, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * Replaces loadingPeriodId only. periodId is copied from this object.
     */
    public final PlaybackInfo withPeriodId(sb2.b loadingPeriodId) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * Copy for a new period and position. The snapshot becomes positionUs at the current elapsed
     * realtime, and bufferedPositionUs, playbackState and trackGroups are carried over.
     */
    public final PlaybackInfo withNewPosition(
            sb2.b newPeriodId, long positionUs,
            long requestedContentPositionUs, long discontinuityStartPositionUs,
            long totalBufferedDurationUs, yw3 trackSelectorResult,
            gx3 rendererInfo, List<qe2> staticMetadata) {
        PlaybackInfo playbackInfo;
        playbackInfo = new PlaybackInfo(timeline, newPeriodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, this.playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionUs,
                SystemClock.elapsedRealtime(), sleepingForOffload);
        return playbackInfo;
    }

    public final PlaybackInfo withPlayWhenReady(int playbackSuppressionReason, int proposedPlaybackSuppressionReason, boolean proposedPlayWhenReady) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, this.rendererInfo,
                staticMetadata, loadingPeriodId, proposedPlayWhenReady,
                playbackSuppressionReason, proposedPlaybackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * Copy with only the track groups replaced.
     */
    public final PlaybackInfo withTrackGroups(q51 proposedTrackGroupArray) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, proposedTrackGroupArray,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                this.bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * Copy with new parameters. This changes the rate that getEstimatedPositionUs applies from
     * then on.
     */
    public final PlaybackInfo withPlaybackParameters(js2 playbackParameters) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * Copy with only the state replaced. This can switch isPlayingAdvancing on or off.
     */
    public final PlaybackInfo withPlaybackState(int playbackState) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * Copy with only sleepingForOffload replaced.
     */
    public final PlaybackInfo withSleepingForOffload(boolean sleepingForOffload) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * Copy with a new timeline. Both period ids stay as they were.
     */
    public final PlaybackInfo withTimeline(iv3 timeline) {
        return new PlaybackInfo(timeline, periodId, requestedContentPositionUs,
                discontinuityStartPositionUs, playbackState, trackGroups,
                isLoading, trackSelectorResult, rendererInfo,
                staticMetadata, loadingPeriodId, playWhenReady,
                errorCode, playbackSuppressionReason, playbackParameters,
                bufferedPositionUs, totalBufferedDurationUs, positionSnapshotUs,
                positionSnapshotTimeMs, sleepingForOffload);
    }

    /**
     * When playback is not advancing, returns the snapshot as is. Otherwise it adds the elapsed
     * time, scaled by playbackParameters.a, to r44.P(snapshotUs) and maps the sum back through
     * r44.F.
     */
    public final long getEstimatedPositionUs() {
        if (!isPlayingAdvancing()) {
            return this.positionSnapshotUs;
        }

        // Re-read until the snapshot time is stable so both values belong together.
        long snapshotTimeMs;
        long snapshotUs;
        do {
            snapshotTimeMs = this.positionSnapshotTimeMs;
            snapshotUs = this.positionSnapshotUs;
        } while (snapshotTimeMs != this.positionSnapshotTimeMs);

        // Both times come from SystemClock.elapsedRealtime() when the snapshot was set by a with
        // method, so the difference is in milliseconds.
        long elapsedRealtimeDiff = SystemClock.elapsedRealtime() - snapshotTimeMs;
        // The cast truncates the scaled time toward zero. For example, 3 ms at a rate of 1.5 gives
        // 4.5, which becomes 4.
        return r44.F(r44.P(snapshotUs) + (long) (elapsedRealtimeDiff * playbackParameters.a));
    }

    /**
     * True only for state 3 with playWhenReady and reason 0. For example, state 3, ready, reason 1
     * gives false.
     */
    public final boolean isPlayingAdvancing() {
        boolean loadWhenReady = false;
        if (playbackState == 3 && playWhenReady) {
            if (playbackSuppressionReason == 0) {
                loadWhenReady = true;
            }
        }
        return loadWhenReady;
    }
}
