/*
 * Named wrapper for input and output streams whose default methods reject wrapping: each one
 * closes the given stream, then throws StreamUnsupportedException naming the wrapper.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamWrapper {
    String getName();

    default InputStream wrapForRead(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            throw new StreamUnsupportedException("wrapForRead not supported by ".concat(String.valueOf(getName())));
        } catch (Throwable th) {
            // Lets the read path throw an IOException from close, or the unsupported error,
            // without declaring any checked exception.
            throw sneakyThrow(th);
        }
    }

    default OutputStream wrapForWrite(OutputStream outputStream) throws IOException {
        // If closing fails, that IOException propagates instead of the unsupported error.
        if (outputStream != null) {
            outputStream.close();
        }
        throw new StreamUnsupportedException("wrapForWrite not supported by ".concat(String.valueOf(getName())));
    }

    // rethrows any throwable without declaring it
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
