/*
 * Picks between a standalone clock and at most one clock supplied by a renderer, for both playback
 * position and playback settings. Enabling a renderer clock pushes the standalone clock's current
 * settings into it. Settings changes go to the renderer clock first, and the standalone clock then
 * copies what that clock reports, so the two stay in step. Position and silence skipping come from
 * whichever clock useStandaloneClock selects; it starts as true.
 */
package unnamed;

public final class MediaClockSwitcher implements PlaybackClock {
    public androidx.media3.exoplayer.j clockRenderer;
    public PlaybackClock rendererClock;
    public boolean running;
    public final androidx.media3.exoplayer.d owner;
    public final StandaloneClock standaloneClock;
    public boolean useStandaloneClock;

    public MediaClockSwitcher(androidx.media3.exoplayer.d owner, TimeSource timeSource) {
        this.owner = owner;
        this.standaloneClock = new StandaloneClock(timeSource);
        this.useStandaloneClock = true;
    }

    // Adopts the renderer's own clock; only one renderer clock may be active.
    public final void enableRendererClock(androidx.media3.exoplayer.j renderer) throws PlaybackError {
        PlaybackClock clock = renderer.E();
        // When the renderer supplies no clock, nothing changes.
        if (clock != null) {
            PlaybackClock current = this.rendererClock;
            // Enabling the clock that is already active again does nothing.
            if (clock != current) {
                if (current != null) {
                    IllegalStateException e = new IllegalStateException("Multiple renderer media clocks enabled.");
                    // A second, different renderer clock is rejected while one is held, and the
                    // first one stays in place.
                    throw new PlaybackError(2, 1000, e);
                }
                this.rendererClock = clock;
                this.clockRenderer = renderer;
                PlaybackSettings settings = this.standaloneClock.playbackSettings;
                ((RendererClock) clock).setPlaybackSettings(settings);
            }
        }
    }

    @Override
    public final void setPlaybackSettings(PlaybackSettings settings) {
        PlaybackClock clock = this.rendererClock;
        if (clock != null) {
            clock.setPlaybackSettings(settings);
            // The settings are read back so the standalone clock adopts what the renderer clock
            // accepted, which may differ from what was asked for.
            settings = this.rendererClock.getPlaybackSettings();
        }
        this.standaloneClock.setPlaybackSettings(settings);
    }

    @Override
    public final PlaybackSettings getPlaybackSettings() {
        PlaybackClock clock = this.rendererClock;
        if (clock != null) {
            return clock.getPlaybackSettings();
        }
        return this.standaloneClock.playbackSettings;
    }

    @Override
    public final long getPositionUs() {
        if (this.useStandaloneClock) {
            return this.standaloneClock.getPositionUs();
        }
        // When the standalone clock is not selected, rendererClock must be non-null.
        return this.rendererClock.getPositionUs();
    }

    @Override
    public final boolean hasSkippedSilence() {
        if (this.useStandaloneClock) {
            return false;
        }
        return this.rendererClock.hasSkippedSilence();
    }
}
