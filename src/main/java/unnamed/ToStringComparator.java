/*
 * Orders objects by their toString text, passing null for null objects, and leaves the ordering
 * itself to ProtoFieldNames.compareNames.
 */
package unnamed;

import java.util.Comparator;

public final class ToStringComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      String firstText;
      if (first != null) {
         firstText = first.toString();
      } else {
         firstText = null;
      }

      String secondText;
      if (second != null) {
         secondText = second.toString();
      } else {
         secondText = null;
      }

      return ProtoFieldNames.compareNames(firstText, secondText);
   }
}
