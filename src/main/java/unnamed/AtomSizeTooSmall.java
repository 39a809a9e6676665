/*
 * Error value holding an atom type, a size and a minimum header size, shown by toString in the
 * form AtomSizeTooSmall{type=..., size=..., minHeaderSize=...}.
 */
package unnamed;

public final class AtomSizeTooSmall implements ErrorCode {
    public final int minHeaderSize;
    public final long size;
    public final int type;

    public AtomSizeTooSmall(int i, long j, int i2) {
        this.type = i;
        this.size = j;
        this.minHeaderSize = i2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AtomSizeTooSmall{type=");
        // The int type is printed through Util.typeName rather than as a raw number.
        builder.append(Util.typeName(this.type));
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", minHeaderSize=");
        return IndexErrors.finish(this.minHeaderSize, "}", builder);
    }
}
