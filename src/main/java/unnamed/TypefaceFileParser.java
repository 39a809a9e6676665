/*
 * Decodes a buffer into a one-entry list. It reads two strings and two longs, then copies the
 * remaining bytes as the payload of an EventRecord.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class TypefaceFileParser extends BufferDecoder {
    @Override
    public final EntryList parseTypeface(DecoderInput input, ByteBuffer src) {
        // Reads from the buffer's backing array up to its limit; ByteBuffer.array() throws for a
        // buffer with no accessible array.
        ByteReader reader = new ByteReader(src.limit(), src.array());
        String familyName = reader.readString();
        String style = reader.readString();
        // Java evaluates arguments left to right, so the two longs are read in order and the
        // payload copy starts after them.
        return new EntryList(new EntryList.Entry[]{new EventRecord(familyName, style,
                reader.readLong(), reader.readLong(),
                Arrays.copyOfRange(reader.data, reader.position, reader.limit))});
    }
}
