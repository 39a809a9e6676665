/*
 * A player contract with start, stop, volume, current track and track selector; mute, pause and
 * resume default to doing nothing. TrackDefinition pairs a source with chosen track numbers.
 */
package unnamed;

public interface EtsPlayer extends BaseSelection {
    void start();
    default void setMuted(boolean muted) {}
    void stop();
    int getCurrentTrack();
    MetadataSettings getTrackSelector();
    void setVolume(float volume);
    default void pause() {}
    default void resume() {}

    public final class TrackDefinition {
        public final ItemKey source;
        public final int[] tracks;

        public TrackDefinition(ItemKey source, int... selectedTracks) {
            // An empty track array is only logged as an error; the definition is still built and
            // keeps that empty array.
            if (selectedTracks.length == 0) {
                LogUtil.errorWithThrowable("ETSDefinition", "Empty tracks are not allowed", new IllegalArgumentException());
            }
            this.tracks = selectedTracks;
            this.source = source;
        }
    }
}
