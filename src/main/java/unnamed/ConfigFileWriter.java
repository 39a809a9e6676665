/*
 * A Callable that writes the string form of the config's a field as UTF-8 to the storage's app
 * file, replacing its contents. It returns null.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class ConfigFileWriter implements Callable {
  public final ConfigCache holder;
  public final com.google.firebase.remoteconfig.internal.b config;

  public ConfigFileWriter(
      ConfigCache holder, com.google.firebase.remoteconfig.internal.b config) {
    this.holder = holder;
    this.config = config;
  }

  @Override
  public final Object call() throws IOException {
    ConfigFileStorage storage = holder.storage;
    // Locking on the shared storage object keeps writers that synchronize on it from interleaving;
    // the finally block closes the stream even if the write throws.
    synchronized (storage) {
      FileOutputStream stream = storage.context.openFileOutput(storage.fileName, 0);
      try {
        stream.write(config.a.toString().getBytes("UTF-8"));
      } finally {
        stream.close();
      }
    }
    return null;
  }
}
