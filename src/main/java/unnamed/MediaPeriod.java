package unnamed;

/**
 * An {@link rc3} that prepares media, selects tracks and seeks.
 */
public interface MediaPeriod extends rc3 {

  /**
   * A callback to be notified of {@link MediaPeriod} events.
   */
  interface Callback extends rc3.a<MediaPeriod> {

    /**
     * Invoked when {@link #prepare(Callback, long)} has completed.
     *
     * @param mediaPeriod The prepared {@link MediaPeriod}.
     */
    void onPrepared(MediaPeriod mediaPeriod);
  }

  /**
   * Prepares this media period.
   *
   * @param callback A callback to receive updates from the period.
   * @param positionUs The player's current playback position.
   */
  void prepare(Callback callback, long positionUs);

  /**
   * Throws an error that's preventing the period from becoming prepared, if any.
   */
  void maybeThrowPrepareError();

  /**
   * Returns the {@link gx3} describing the available tracks.
   */
  gx3 getTrackGroups();

  /**
   * Performs a track selection.
   *
   * @param selections The track selections.
   * @param mayRetainStreamFlags Flags indicating whether existing streams can be retained.
   * @param streams The sample streams, updated to reflect the provided selections.
   * @param streamResetFlags Updated to indicate new or reset sample streams.
   * @param positionUs The player's current playback position.
   * @return The position at which the tracks were enabled, in microseconds.
   */
  long selectTracks(EtsPlayer[] selections, boolean[] mayRetainStreamFlags, SampleStream2[] streams, boolean[] streamResetFlags, long positionUs);

  /**
   * Discards buffered media up to the specified position.
   *
   * @param positionUs The position in microseconds.
   * @param toKeyframe Whether to discard up to the keyframe before or at the position.
   */
  void discardBuffer(long positionUs, boolean toKeyframe);

  /**
   * Attempts to read a discontinuity.
   *
   * @return The position of the discontinuity in microseconds.
   */
  long readDiscontinuity();

  /**
   * Attempts to seek to the specified position in microseconds.
   *
   * @param positionUs The seek position in microseconds.
   * @return The actual seek position in microseconds.
   */
  long seekToUs(long positionUs);

  /**
   * Returns the adjusted seek position in microseconds.
   *
   * @param positionUs The seek position in microseconds.
   * @param seekParameters Parameters that control how the seek is performed.
   * @return The adjusted seek position, in microseconds.
   */
  long getAdjustedSeekPositionUs(long positionUs, rb3 seekParameters);
}
