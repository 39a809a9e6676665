/*
 * Card model holding week and month bar lists, with a fixed span of one column and a fixed item id
 * shared by every instance; equality and hashing use the lists and the span.
 */
package unnamed;

import java.util.ArrayList;

public final class DailyChargeChartCardData implements ShareAppCardMarker, Versioned {
   public final int columnsPerRow;
   public final ArrayList monthBars;
   public final long stableId;
   public final ArrayList weekBars;

   /**
    * Always throws NullPointerException; usable instances come only from the two-list constructor.
    */
   public DailyChargeChartCardData() {
      throw new NullPointerException();
   }

   public DailyChargeChartCardData(ArrayList weekBars, ArrayList monthBars) {
      this.weekBars = weekBars;
      this.monthBars = monthBars;
      this.columnsPerRow = 1;
      this.stableId = 531080342L;
   }

   public final long itemId() {
      return this.stableId;
   }

   public final int spanCount() {
      return this.columnsPerRow;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DailyChargeChartCardData) {
            DailyChargeChartCardData data = (DailyChargeChartCardData)other;
            // stableId is left out of the comparison, as it is the same constant for every
            // instance.
            if (java.util.Objects.equals(this.weekBars, data.weekBars) && java.util.Objects.equals(this.monthBars, data.monthBars) && this.columnsPerRow == data.columnsPerRow) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // weekBars must be non-null here, while monthBars may be null. With span 1 the hash is 1 +
      // (week * 31 + month) * 31.
      return Integer.hashCode(this.columnsPerRow) + (this.weekBars.hashCode() * 31 + java.util.Objects.hashCode(this.monthBars)) * 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DailyChargeChartCardData(weekBars=");
      builder.append(this.weekBars);
      builder.append(", monthBars=");
      builder.append(this.monthBars);
      builder.append(", columnsPerRow=");
      builder.append(this.columnsPerRow);
      builder.append(")");
      return builder.toString();
   }
}
