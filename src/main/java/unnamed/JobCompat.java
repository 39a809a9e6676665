/*
 * Small helpers: toOffsetDateTime fixes an Instant at the UTC offset, and setBatteryNotLow sets
 * the battery-not-low constraint on a JobInfo builder.
 */
package unnamed;

import android.app.job.JobInfo;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public final class JobCompat {
   public static OffsetDateTime toOffsetDateTime(Instant instant) {
      // The instant itself is not shifted; only the +00:00 offset is attached.
      ZoneOffset offset = ZoneOffset.UTC;
      return instant.atOffset(offset);
   }

   public static void setBatteryNotLow(JobInfo.Builder builder, boolean required) {
      builder.setRequiresBatteryNotLow(required);
   }
}
