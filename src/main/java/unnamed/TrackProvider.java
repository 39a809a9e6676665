/*
 * Declares a track count, a ForwardingTimeline2 getter and listener registration on top of
 * MessageSchema.
 */
package unnamed;

public interface TrackProvider extends MessageSchema {

  int getTrackCount();

  ForwardingTimeline2 getTimeline();

  void addEventListener(TrackEvent listener);
}
