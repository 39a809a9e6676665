/*
 * Reads the platform clocks (nanoTime, wall-clock millis, elapsed realtime including sleep, and
 * uptime excluding deep sleep) and wraps a new Handler on a given looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class SystemClockSource implements v80 {

  @Override
  public long e() {
    return System.nanoTime();
  }

  @Override
  public long a() {
    return System.currentTimeMillis();
  }

  @Override
  public long d() {
    return SystemClock.elapsedRealtime();
  }

  @Override
  public long b() {
    return SystemClock.uptimeMillis();
  }

  @Override
  public es3 c(Looper looper, Handler.Callback callback) {
    return new es3(new Handler(looper, callback));
  }
}
