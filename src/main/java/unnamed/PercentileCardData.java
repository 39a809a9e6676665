/*
 * Immutable data for one list card, holding a percentile, report and session counts, a live
 * wattage, a bucket label and the bucketAvgWatts and bucketP95Watts values. It reports a fixed
 * stable id and one column per row. equals, hashCode and toString all work from every field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
public final class PercentileCardData implements ItemData {
   
   public final Integer percentile;
   
   public final int reportCount;
   
   public final Float liveWatts;
   
   public final Integer sessionCount;
   
   public final String bucketLabel;
   
   public final Float bucketAvgWatts;
   
   public final Float bucketP95Watts;
   
   public final boolean isDetailed;
   
   /**
    * flags only decides isDetailed: 0 gives true, while 0x80 or 0x81 gives false; no other bit is
    * read.
    */
   public PercentileCardData(Integer percentile, int reportCount, Float liveWatts, Integer sessionCount, String bucketLabel, Float bucketAvgWatts, Float bucketP95Watts, int flags) {
      // Bit 0x80 of the flags turns the detailed layout off
      boolean detailed = (flags & 0x80) == 0;
      this.percentile = percentile;
      this.reportCount = reportCount;
      this.liveWatts = liveWatts;
      this.sessionCount = sessionCount;
      this.bucketLabel = bucketLabel;
      this.bucketAvgWatts = bucketAvgWatts;
      this.bucketP95Watts = bucketP95Watts;
      this.isDetailed = detailed;
   }
   
   @Override
   public final long getStableId() {
      // Constant, so every instance reports the same id, 102.
      return 102L;
   }
   
   @Override
   public final int getColumnsPerRow() {
      return 1;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other instanceof PercentileCardData) {
         PercentileCardData that = (PercentileCardData) other;
         // The nullable fields are compared null-safely, but bucketAvgWatts and bucketP95Watts are
         // dereferenced on this object, so both must be non-null here.
         if (Intrinsics.areEqual(this.percentile, that.percentile) && this.reportCount == that.reportCount && Intrinsics.areEqual(this.liveWatts, that.liveWatts) && Intrinsics.areEqual(this.sessionCount, that.sessionCount) && Intrinsics.areEqual(this.bucketLabel, that.bucketLabel) && this.bucketAvgWatts.equals(that.bucketAvgWatts) && this.bucketP95Watts.equals(that.bucketP95Watts) && this.isDetailed == that.isDetailed) {
            return true;
         }
      }
      return false;
   }
   
   @Override
   public final int hashCode() {
      // Chains each field with a multiplier of 31, counting null as 0, and dereferences the two
      // bucket wattage fields just as equals does; the final term adds Integer.hashCode(1), which
      // is 1, for the columns-per-row value.
      Integer percentile = this.percentile;
      int result = (percentile == null ? 0 : percentile.hashCode()) * 31;
      result = IntHashing.mixInt(this.reportCount, result, 31);
      Float liveWatts = this.liveWatts;
      result = (result + (liveWatts == null ? 0 : liveWatts.hashCode())) * 31;
      Integer sessionCount = this.sessionCount;
      result = (result + (sessionCount == null ? 0 : sessionCount.hashCode())) * 31;
      String bucketLabel = this.bucketLabel;
      result = (result + (bucketLabel != null ? bucketLabel.hashCode() : 0)) * 31;
      result = (this.bucketAvgWatts.hashCode() + result) * 31;
      result = BooleanHashing.mixBoolean((this.bucketP95Watts.hashCode() + result) * 31, 31, this.isDetailed);
      return Integer.hashCode(1) + result;
   }
   
   @Override
   public final String toString() {
      return "PercentileCardData(percentile=" + this.percentile + ", reportCount=" + this.reportCount + ", liveWatts=" + this.liveWatts + ", sessionCount=" + this.sessionCount
            + ", bucketLabel=" + this.bucketLabel + ", bucketAvgWatts=" + this.bucketAvgWatts + "" + this.bucketP95Watts + ", detailed=" + this.isDetailed
            + ", columnsPerRow=1)";
   }
}
