package unnamed;

import java.nio.ByteBuffer;

public class BufferTable {
    public BufferTable() {
        // Shared instance is created on first use.
        if (p41.d == null)
            p41.d = new p41(3);
    }

    public ByteBuffer buffer;
    public int bufPosition;

    public int vtableOffset;
    public int vtableLength;

    // Look up a field in the vtable, return an offset into the object, or 0 if the field is not
    // present.
    public final int getVtableEntry(int bufPos) {
        // Reads a short at vtableOffset + bufPos; any index at or past vtableLength gives 0.
        if (bufPos < vtableLength) {
            return buffer.getShort(vtableOffset + bufPos);
        } else {
            return 0;
        }
    }
}
