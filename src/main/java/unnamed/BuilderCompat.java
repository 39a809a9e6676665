/*
 * Static helpers that pass a stream type or flags value unchanged to the matching platform builder
 * setter.
 */
package unnamed;

import android.media.metrics.PlaybackMetrics;
import android.view.ContentInfo;

public final class BuilderCompat {
  public static void applyStreamType(PlaybackMetrics.Builder builder, int streamType) {
    builder.setStreamType(streamType);
  }

  public static void applyFlags(ContentInfo.Builder builder, int flags) {
    builder.setFlags(flags);
  }
}
