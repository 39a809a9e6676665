/*
 * Accepts only file names that begin with "aqs."; the directory argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class AqsFileFilter implements FilenameFilter {
   @Override
   public final boolean accept(File file, String filename) {
      return filename.startsWith("aqs.");
   }
}
