/*
 * Seek info built on playback flags, whose duration is read from the owner's field on every call.
 */
package unnamed;

public final class ExpiryAdapter extends DelegatingSeekInfo {

    public final sy2 owner;

    public ExpiryAdapter(final sy2 parent, final PlaybackFlags playbackFlags) {
        super(playbackFlags);
        this.owner = parent;
    }

    @Override
    public final long getDurationUs() {
        return this.owner.C;
    }
}
