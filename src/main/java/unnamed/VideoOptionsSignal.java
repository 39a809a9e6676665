/*
 * Value object holding three video playback options, each bound to a JSON key through @JsonField.
 * The no-argument constructor starts muted with both other options off. Equality and hashing use
 * all three flags, so two signals with matching options are interchangeable as map keys.
 */
package unnamed;

public final class VideoOptionsSignal {

    @JsonField("startMuted")
    public boolean startMuted;

    @JsonField("clickToExpandRequested")
    public boolean clickToExpandRequested;

    @JsonField("customControlsRequested")
    public boolean customControlsRequested;

    public VideoOptionsSignal() {
        // Defaults are startMuted true, clickToExpandRequested false and customControlsRequested
        // false.
        this(true, false, false);
    }

    public VideoOptionsSignal(boolean startMuted, boolean clickToExpandRequested, boolean customControlsRequested) {
        this.startMuted = startMuted;
        this.clickToExpandRequested = clickToExpandRequested;
        this.customControlsRequested = customControlsRequested;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoOptionsSignal)) {
            return false;
        }
        VideoOptionsSignal videoOptionsSignal = (VideoOptionsSignal) obj;
        return this.startMuted == videoOptionsSignal.startMuted && this.clickToExpandRequested == videoOptionsSignal.clickToExpandRequested && this.customControlsRequested == videoOptionsSignal.customControlsRequested;
    }

    @Override
    public final int hashCode() {
        // Folds the flags as 1 or 0 with factor 31; for true, false, true: 1*31=31, then
        // (31+0)*31=961, then 961+1=962.
        int result = (this.startMuted ? 1 : 0) * 31;
        result = (result + (this.clickToExpandRequested ? 1 : 0)) * 31;
        return result + (this.customControlsRequested ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "VideoOptionsSignal(startMuted=" + this.startMuted + ", clickToExpandRequested=" + this.clickToExpandRequested + ", customControlsRequested=" + this.customControlsRequested + ")";
    }
}
