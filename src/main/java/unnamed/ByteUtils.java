/*
 * Shared helpers for message-style data: a null check that reports through ErrorReporter, a
 * long-to-int hash, a shared empty byte array and UTF-8 charset, and small interfaces for
 * initializable, numbered and list-like message parts. The static block also builds a reader over
 * the empty array during class loading.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class ByteUtils {
    public static final byte[] EMPTY_BYTES;
    public static final Charset UTF8;

    /**
     * Non-null values return at once; a null sends the message to ErrorReporter.reportNull.
     */
    public static void checkNotNull(Object obj, String message) {
        if (obj != null) {
            return;
        }
        ErrorReporter.reportNull(message);
    }

    public static int hashLong(long value) {
        // Folds the high half into the low half, e.g. 0x100000002 gives 1 ^ 2 = 3.
        return (int) ((value >>> 32) ^ value);
    }

    public interface Initializable {
        boolean isInitialized();
    }

    public interface NumberedEnum {
        int getNumber();
    }

    public interface ProtoList<E> extends List<E>, RandomAccess {
        void makeImmutable();

        ProtoList<E> mutableCopyWithCapacity(int capacity);
        boolean isMutable();
    }

    static {
        Charset.forName("US-ASCII");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        byte[] bytes = new byte[0];
        EMPTY_BYTES = bytes;
        ByteBuffer.wrap(bytes);
        ProtoInput.ArrayReader reader = new ProtoInput.ArrayReader(bytes, 0, 0, false);
        try {
            if (false) {
                throw (InvalidProtoException) null;
            }
            // Any InvalidProtoException from this zero-length setup is rethrown as
            // IllegalArgumentException, so it fails class initialization.
            reader.pushLimit(0);
        } catch (InvalidProtoException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
