/*
 * Contract for file-backed values: supply a default, read one from a FileInputStream, and write
 * one to a FileOutputStream.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface FileSerializer {
    Object createDefault();

    Object read(FileInputStream inputStream);

    void write(Object value, FileOutputStream outputStream) throws IOException;
}
