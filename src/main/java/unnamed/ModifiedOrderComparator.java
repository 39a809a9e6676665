/*
 * Comparator whose ordering depends on kind. Kind 0 sorts File objects by last-modified time, and
 * any other value sorts TimedEntry objects by timestamp.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class ModifiedOrderComparator implements Comparator {
   public final int kind;

   public ModifiedOrderComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      int kind = this.kind;
      switch (kind) {
         case 0:
            // Files are ordered newest first.
            File firstFile = (File) first;
            File secondFile = (File) second;
            return Long.compare(secondFile.lastModified(), firstFile.lastModified());
         default:
            // Ascending, oldest first: timestamps 5 and 9 give Long.compare(5, 9) = -1, so 5 sorts
            // first; elements of the wrong type throw ClassCastException.
            TimedEntry firstEntry = (TimedEntry) first;
            TimedEntry secondEntry = (TimedEntry) second;
            return Long.compare(firstEntry.timestamp, secondEntry.timestamp);
      }
   }
}
