/*
 * Creates each new thread for the given runnable under one fixed thread name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class AudioTrackReleaseThreadFactory implements ThreadFactory {
  @Override
  public final Thread newThread(Runnable runnable) {
    return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
  }
}
