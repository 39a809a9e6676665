/*
 * Builds a File from a directory and a file name, each produced by a resolver wrapped in
 * Suppliers.memoize, so each is computed on the first successful getFile and reused afterwards.
 */
package unnamed;

import java.io.File;

public final class FileLocator {
  public final LockPolicies.Policy lockPolicy =
      LockPolicies.DEFAULT;

  public final ValueSupplier directorySupplier;

  public final ValueSupplier fileNameSupplier;

  public FileLocator(SiteConfig logSites, String logFile) {
    directorySupplier =
        Suppliers.memoize(new DirectoryResolver(this, logSites));
    fileNameSupplier =
        Suppliers.memoize(new FileNameResolver(this, logFile));
  }

  /** Returns the file formed by the supplied directory and file name. */
  public final File getFile() {
    String path = (String) directorySupplier.get();
    String fileName = (String) fileNameSupplier.get();
    // The capacity is only a size hint; String.valueOf turns a null part into "null", and "/data"
    // with "log.txt" gives "/data/log.txt".
    int capacity = String.valueOf(path).length() + 1 + String.valueOf(fileName).length() + 3;
    String fullPath = new StringBuilder(capacity).append(path).append("/").append(fileName).append("").toString();
    return new File(fullPath);
  }
}
