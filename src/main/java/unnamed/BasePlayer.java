package unnamed;

import androidx.media3.exoplayer.c;

import java.util.ArrayList;

public abstract class BasePlayer implements PlayerApi {
    /**
     * Shared by isCurrentWindowDynamic, isCurrentWindowSeekable, isCurrentWindowLive,
     * getCurrentMediaItem and getDuration. Each passes it to timeline.m and reads one field from
     * the result, so a value must be read before the next such call.
     */
    public final Timeline.Window window = new Timeline.Window();

    @Override
    public final boolean isPlaying() {
        c player = (c) this;
        return player.z() == 3 && player.j() && player.K() == 0;
    }

    @Override
    public final boolean isCommandAvailable(int command) {
        c player = (c) this;
        player.E0();
        return player.S.a.a.get(command);
    }

    @Override
    public final void seekToPrevious() {
        c player = (c) this;
        // When M().p() or f() is true, only the E0 check runs and no seek happens.
        if (player.M().p() || player.f()) {
            verifyApplicationThread();
            return;
        }
        if (hasPreviousWindow()) {
            // The index is worked out again here because hasPreviousWindow returns only a boolean.
            Timeline timeline = player.M();
            int prevIndex = -1;
            if (!timeline.p()) {
                int windowIndex = player.F();
                player.E0();
                int repeatMode = player.H;
                if (repeatMode == 1) {
                    repeatMode = 0;
                }
                player.E0();
                boolean shuffleModeEnabled = player.I;
                prevIndex = timeline.e(windowIndex, repeatMode, shuffleModeEnabled);
            }
            if (prevIndex == -1) {
                verifyApplicationThread();
            } else if (prevIndex == player.F()) {
                seekToWindowInternal(player.F(), -9223372036854775807L, true);
            } else {
                seekToWindowInternal(prevIndex, -9223372036854775807L, false);
            }
        } else if (isCurrentWindowSeekable() && isCurrentWindowDynamic()) {
            seekToWindowInternal(player.F(), -9223372036854775807L, false);
        } else {
            verifyApplicationThread();
        }
    }

    @Override
    public final void seekForward() {
        c player = (c) this;
        player.E0();
        // Command 12 with the forward offset m0. Like seekBack, this reuses the clamping in
        // seekToOffset.
        seekToOffset(12, player.m0);
    }

    @Override
    public final void seekBack() {
        c player = (c) this;
        player.E0();
        // The offset l0 is negated, so the seek moves backwards through the same clamp.
        seekToOffset(11, -player.l0);
    }

    public final boolean hasPreviousWindow() {
        c player = (c) this;
        Timeline timeline = player.M();
        int prevIndex = -1;
        if (!timeline.p()) {
            int windowIndex = player.F();
            player.E0();
            int repeatMode = player.H;
            if (repeatMode == 1) {
                repeatMode = 0;
            }
            player.E0();
            boolean shuffleModeEnabled = player.I;
            prevIndex = timeline.e(windowIndex, repeatMode, shuffleModeEnabled);
        }
        // An e result of -1 means there is no neighbour. When p() is true the lookup is skipped
        // and the result is false.
        return prevIndex != -1;
    }

    public final boolean hasNextWindow() {
        c player = (c) this;
        Timeline timeline = player.M();
        int nextIndex = -1;
        if (!timeline.p()) {
            int windowIndex = player.F();
            player.E0();
            int repeatMode = player.H;
            if (repeatMode == 1) {
                repeatMode = 0;
            }
            player.E0();
            boolean shuffleModeEnabled = player.I;
            nextIndex = timeline.k(windowIndex, repeatMode, shuffleModeEnabled);
        }
        return nextIndex != -1;
    }

    public final void verifyApplicationThread() {
        c player = (c) this;
        player.E0();
    }

    public final boolean isCurrentWindowDynamic() {
        c player = (c) this;
        Timeline timeline = player.M();
        return !timeline.p() && timeline.m(player.F(), window, 0L).g;
    }

    public final boolean isCurrentWindowSeekable() {
        c player = (c) this;
        Timeline timeline = player.M();
        return !timeline.p() && timeline.m(player.F(), window, 0L).a();
    }

    public final boolean isCurrentWindowLive() {
        c player = (c) this;
        Timeline timeline = player.M();
        return !timeline.p() && timeline.m(player.F(), window, 0L).f_3;
    }

    @Override
    public final void pause() {
        c player = (c) this;
        player.E0();
        player.B0(1, false);
    }

    /**
     * Every seek in this class ends here. The third argument is true only when a previous or next
     * step lands on the current window again.
     */
    public abstract void seekToWindowInternal(int i, long j, boolean z);

    public final void seekToOffset(int command, long offsetMs) {
        c player = (c) this;
        long clampedMs;
        // The target is W() plus the offset. It is capped at n0() unless n0() returns the
        // sentinel, and then it is raised to at least 0. Example: at 55000 ms with +15000 and n0()
        // of 60000, 70000 becomes 60000. At 5000 ms with -10000 it becomes -5000 and then 0.
        long positionMs = player.W() + offsetMs;
        long durationMs = player.n0();
        if (durationMs != -9223372036854775807L) {
            clampedMs = Math.min(positionMs, durationMs);
        } else {
            clampedMs = positionMs;
        }
        long newPositionMs = Math.max(clampedMs, 0L);
        seekToWindowInternal(player.F(), newPositionMs, false);
    }

    @Override
    public final void play() {
        c player = (c) this;
        player.E0();
        player.B0(1, true);
    }

    /**
     * Replaces the playlist with a single item. The item is turned into a MediaSource through r.d,
     * and the p list is rebuilt from fresh holders. Message 17 is then posted to l.h with the
     * holders, Q, the start index and the converted start time, and C0 updates the reported state.
     */
    public final void setMediaItems(MediaItem mediaItem) {
        RegularImmutableList mediaItems = ImmutableList.C(mediaItem);
        c player = (c) this;
        player.E0();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < mediaItems.d; i++) {
            MediaItem item = (MediaItem) mediaItems.get(i);
            mediaSources.add(player.r.d(item));
        }
        player.E0();
        player.m0(player.p0);
        player.W();
        player.J++;
        ArrayList snapshots = player.p;
        // p is cleared and refilled in holder order, with index i holding the snapshot of holder
        // i, because PlaylistTimeline is built from this list next.
        snapshots.clear();
        ArrayList holders = new ArrayList<>();
        for (int i = 0; i < mediaSources.size(); i++) {
            androidx.media3.exoplayer.h.c holder =
                    new androidx.media3.exoplayer.h.c((MediaSource) mediaSources.get(i), player.q);
            holders.add(holder);
            c.d snapshot = new c.d(holder.b, holder.a);
            snapshots.add(i, snapshot);
        }
        // Q is replaced through c with the new holder count before the timeline and message 17 use
        // it.
        player.Q = player.Q.c(holders.size());
        PlaylistTimeline timeline = new PlaylistTimeline(snapshots, player.Q);
        boolean timelineEmpty = timeline.p();
        int windowCount = timeline.e;
        if (!timelineEmpty && -1 >= windowCount) {
            throw new IllegalSeekPositionException();
        }
        // The start index comes from timeline.a with I. It can be -1, and then the state below
        // stays as the new playback info gives it.
        int startWindowIndex = timeline.a(player.I);
        PlaybackInfo newPlaybackInfo = player.q0(player.p0, timeline,
                player.r0(timeline, startWindowIndex, -9223372036854775807L));
        // Work out the playback state to report for the new playlist
        int playbackState = newPlaybackInfo.e;
        // State 1 is never changed. Otherwise p() true gives 4, a start index at or past the
        // window count gives 4, and a valid one gives 2. Example: state 3 with one window and
        // start index 0 gives 2.
        if (playbackState != 1) {
            if (timeline.p()) {
                playbackState = 4;
            } else if (startWindowIndex != -1) {
                if (startWindowIndex >= windowCount) {
                    playbackState = 4;
                } else {
                    playbackState = 2;
                }
            }
        }
        PlaybackInfo maskedPlaybackInfo = c.p0(newPlaybackInfo, playbackState);
        long startPositionUs = Util.F(-9223372036854775807L);
        ShuffleOrder shuffleOrder = player.Q;
        player.l.h.m(17, new androidx.media3.exoplayer.d.b(holders, shuffleOrder, startWindowIndex, startPositionUs)).b();
        // The third argument is true only when the old p0.b.a differs from the new one and the old
        // p0.a.p() is false.
        player.C0(maskedPlaybackInfo, 0,
                !player.p0.b.a.equals(maskedPlaybackInfo.b.a) && !player.p0.a.p(), 4,
                player.l0(maskedPlaybackInfo), -1, false);
    }

    @Override
    public final void seekTo(int mediaItemIndex, long positionMs) {
        seekToWindowInternal(mediaItemIndex, positionMs, false);
    }

    @Override
    public final MediaItem getCurrentMediaItem() {
        c player = (c) this;
        Timeline timeline = player.M();
        // When p() is true this returns null without touching window.
        if (timeline.p()) {
            return null;
        }
        int windowIndex = player.F();
        return timeline.m(windowIndex, window, 0L).b;
    }

    @Override
    public final long getDuration() {
        c player = (c) this;
        Timeline timeline = player.M();
        if (timeline.p()) {
            // This is the same value that seekToOffset treats as no upper cap.
            return -9223372036854775807L;
        }
        int windowIndex = player.F();
        // Otherwise the window's k is converted through Util.P.
        return Util.P(timeline.m(windowIndex, window, 0L).k);
    }

    @Override
    public final void seekToDefaultPosition() {
        seekToWindowInternal(((c) this).F(), -9223372036854775807L, false);
    }

    @Override
    public final void seekToPosition(long positionMs) {
        seekToWindowInternal(((c) this).F(), positionMs, false);
    }

    @Override
    public final void seekToNext() {
        c player = (c) this;
        if (player.M().p() || player.f()) {
            verifyApplicationThread();
            return;
        }
        // Computed before the seekable check because both branches below need it.
        boolean hasNextWindow = hasNextWindow();
        // When the window is not seekable or is live, the player moves to the next window only
        // while W() is at most the n0 field. Otherwise, or when there is no next window, the
        // current window restarts at 0. Example: with n0 at 3000, a position of 2000 goes to the
        // next window and 5000 restarts at 0.
        if (!isCurrentWindowSeekable() || isCurrentWindowLive()) {
            if (hasNextWindow) {
                long positionMs = player.W();
                player.E0();
                if (positionMs <= player.n0) {
                    Timeline timeline = player.M();
                    int nextIndex = -1;
                    if (!timeline.p()) {
                        int windowIndex = player.F();
                        player.E0();
                        int repeatMode = player.H;
                        if (repeatMode == 1) {
                            repeatMode = 0;
                        }
                        player.E0();
                        boolean shuffleModeEnabled = player.I;
                        nextIndex = timeline.k(windowIndex, repeatMode, shuffleModeEnabled);
                    }
                    if (nextIndex == -1) {
                        verifyApplicationThread();
                    } else if (nextIndex == player.F()) {
                        seekToWindowInternal(player.F(), -9223372036854775807L, true);
                    } else {
                        seekToWindowInternal(nextIndex, -9223372036854775807L, false);
                    }
                    return;
                }
            }
            seekToWindowInternal(player.F(), 0L, false);
        } else if (hasNextWindow) {
            Timeline timeline = player.M();
            int nextIndex = -1;
            if (!timeline.p()) {
                int windowIndex = player.F();
                player.E0();
                int repeatMode = player.H;
                if (repeatMode == 1) {
                    repeatMode = 0;
                }
                player.E0();
                boolean shuffleModeEnabled = player.I;
                nextIndex = timeline.k(windowIndex, repeatMode, shuffleModeEnabled);
            }
            if (nextIndex == -1) {
                verifyApplicationThread();
            } else if (nextIndex == player.F()) {
                seekToWindowInternal(player.F(), -9223372036854775807L, true);
            } else {
                seekToWindowInternal(nextIndex, -9223372036854775807L, false);
            }
        } else {
            verifyApplicationThread();
        }
    }
}
