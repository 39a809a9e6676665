/*
 * Pairs a tag with the elapsed-realtime clock reading taken when the object is built.
 */
package unnamed;

import android.os.SystemClock;

public final class StampedTag {
  public final String tag;
  public final long createdAtMillis;

  public StampedTag(ClockSource clockSource, String tag) {
    this.tag = tag;
    // The returned clock is discarded; the timestamp comes from SystemClock.elapsedRealtime, which
    // counts milliseconds since boot, including deep sleep.
    clockSource.getClock();
    createdAtMillis = SystemClock.elapsedRealtime();
  }
}
