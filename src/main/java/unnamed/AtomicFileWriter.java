/*
 * Writes one value to a store's file by serializing it into a sibling file named with a ".temp"
 * suffix and then renaming that over the target. The store's monitor is held for the whole write,
 * so writers on the same store take turns; call() returns null on success.
 */
package unnamed;

import ads_mobile_sdk.FileStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class AtomicFileWriter implements Callable {
    public final FileStore target;
    public final Object value;

    public AtomicFileWriter(FileStore target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object call() throws IOException {
        FileStore store = this.target;
        Object value = this.value;
        synchronized (store) {
            FileUtils.createParentDirs(store.file);
            File tempFile = new File(store.file.getParent(), store.file.getName() + ".temp");
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                    store.serializer.write(value, fileOutputStream);
                }
                if (!tempFile.renameTo(store.file)) {
                    throw new IOException("Failed to rename file.");
                }
                return null;
            } catch (IOException e) {
                // Any IOException, including a failed rename, removes the partial temp file before
                // it is rethrown.
                tempFile.delete();
                throw e;
            }
        }
    }
}
