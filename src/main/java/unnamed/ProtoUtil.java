/*
 * Static helpers and small interfaces shared by message code: a UTF-8 charset, a shared empty byte
 * array, a null check that reports through NullChecks, and a hash for long values. The static
 * block also builds an empty array decoder and pushes a zero limit on it, turning an
 * InvalidDataException into an IllegalArgumentException.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class ProtoUtil {
    public static final Charset UTF_8;
    public static final byte[] EMPTY_BYTE_ARRAY;

    public interface Numbered {
        int getNumber();
    }

    public interface ProtoList<E> extends List<E>, RandomAccess {
        void makeImmutable();

        ProtoList<E> copyWithCapacity(int capacity);

        boolean isModifiable();
    }

    public interface Validatable {
        boolean isValid();
    }

    static {
        Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTE_ARRAY = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTE_ARRAY);
        InputDecoder.ArrayDecoder decoder = new InputDecoder.ArrayDecoder(EMPTY_BYTE_ARRAY, 0, 0, false);
        try {
            decoder.pushLimit(0);
        } catch (InvalidDataException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj != null) {
            return;
        }
        // A non-null object returns at once; only null reaches NullChecks.fail with the given
        // message.
        NullChecks.fail(message);
    }

    public static int hashLong(long j) {
        // Folds the high 32 bits into the low 32 bits; for example 0x100000001 gives 1 ^
        // 0x100000001 = 0x100000000, which truncates to 0.
        return (int) (j ^ (j >>> 32));
    }
}
