/*
 * Splits charge records into per-day totals over the most recent days, using local midnights as
 * day boundaries, and defines an immutable Summary value for charging statistics.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DailyChargeSummarizer {

  /** Aggregates per-day charged percentage. */
  public static ArrayList sumPerDay(List<DischargeRecord> list, long now, int days) {
    // days must be at least 1, since the last slot of dayStartTime is written unconditionally.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(now);
    // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so zeroing them
    // moves the time to the start of the local day.
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(14, 0);
    // "Today" (most recent) is last in the history.
    long[] dayStartTime = new long[days];
    dayStartTime[days - 1] = calendar.getTimeInMillis();
    for (int i = days - 2; -1 < i; i--) {
      // Field 6 is day of year; add rolls across month and year ends, so each earlier slot holds
      // the previous local midnight.
      calendar.add(6, -1);
      dayStartTime[i] = calendar.getTimeInMillis();
    }

    float[] sum = new float[days];
    for (DischargeRecord r : list) {
      // A record counts only if both its time and level increase and it ends between the oldest
      // day start and now.
      if (r.getEndTime() > r.getStartTime() &&
        r.getEndLevel() > r.getStartLevel() && r.getEndTime() >= dayStartTime[0] && r.getEndTime() <= now) {
        int dayIndex = days - 1;
        // Walks back from today to the first day whose start is not after the end time; with days
        // = 3, a record ending yesterday at 10:00 fails the today test and lands in slot 1.
        while (dayIndex > 0 && r.getEndTime() < dayStartTime[dayIndex]) { dayIndex--; }
        sum[dayIndex] += r.getEndLevel() - r.getStartLevel();
      }
    }
    ArrayList<HourBucket> result = new ArrayList<HourBucket>(days);
    for (int i = 0; i < days; i++) {
      result.add(new HourBucket(dayStartTime[i], sum[i], i == days - 1));
    }
    return result;
  }

  public static final class Summary {
    public final int chargedPercent;
    public final float cyclesEstimate;
    public final long pluggedTimeMs;
    public final int sessionCount;
    public final Integer avgSpeedPercentPerHour;

    /**
     * Arguments come in the order sessionCount, chargedPercent, cyclesEstimate, pluggedTimeMs,
     * avgSpeedPercentPerHour, which differs from the field declaration order.
     */
    public Summary(int i, int i2, float f, long j, Integer num) {
      this.sessionCount = i;
      this.chargedPercent = i2;
      this.cyclesEstimate = f;
      this.pluggedTimeMs = j;
      this.avgSpeedPercentPerHour = num;
    }

    public final boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof Summary)) return false;
      Summary summary = (Summary) obj;
      // Float.compare makes NaN equal to itself and treats 0.0 and -0.0 as different;
      // avgSpeedPercentPerHour may be null on either side.
      return sessionCount == summary.sessionCount &&
        chargedPercent == summary.chargedPercent &&
        Float.compare(cyclesEstimate, summary.cyclesEstimate) == 0 &&
        pluggedTimeMs == summary.pluggedTimeMs &&
        java.util.Objects.equals(avgSpeedPercentPerHour, summary.avgSpeedPercentPerHour);
    }

    public final int hashCode() {
      return ((((Integer.hashCode(sessionCount) * 31 + chargedPercent) * 31 + Float.hashCode(cyclesEstimate)) * 31 + Long.hashCode(pluggedTimeMs)) * 31) + (avgSpeedPercentPerHour == null ? 0 : avgSpeedPercentPerHour.hashCode());
    }

    public final String toString() {
      int sessions = sessionCount;
      int charged = chargedPercent;
      float cycles = cyclesEstimate;
      long j = pluggedTimeMs;
      Integer num = avgSpeedPercentPerHour;
      StringBuilder sb = new StringBuilder();
      sb.append("Summary(sessionCount=");
      sb.append(sessions);
      sb.append(", chargedPercent=");
      sb.append(charged);
      sb.append(", cyclesEstimate=");
      sb.append(cycles);
      sb.append(", pluggedTimeMs=");
      sb.append(j);
      sb.append(", avgSpeedPercentPerHour=");
      sb.append(num);
      sb.append(")");
      return sb.toString();
    }
  }

}
