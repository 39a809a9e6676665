/*
 * Frame value tagged "CHAP" holding an id, start and end ints, start and end offsets and child
 * frames. equals compares all six fields. hashCode leaves out the child frames and truncates each
 * offset to its low 32 bits, which still keeps equal objects hashing equal.
 */
package unnamed;

import java.util.Arrays;

public final class g30 extends po1 {
    public final String b;
    public final int c;
    public final int d;
    public final long e;
    public final long f;
    public final po1[] g;

    public g30(String id, int start, int end, long startOffset, long endOffset, po1[] frames) {
        super("CHAP");
        this.b = id;
        this.c = start;
        this.d = end;
        this.e = startOffset;
        this.f = endOffset;
        this.g = frames;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || g30.class != obj.getClass()) {
            return false;
        }
        g30 other = (g30) obj;
        // Arrays.equals compares the child frames element by element.
        return c == other.c && d == other.d && e == other.e && f == other.f && b.equals(other.b) && Arrays.equals(g, other.g);
    }

    @Override
    public final int hashCode() {
        // For c=1, d=2, e=3, f=4 the bracketed part is 487681677, and b.hashCode() is added to it.
        return b.hashCode() + ((((((527 + c) * 31) + d) * 31) + ((int) e)) * 31 + ((int) f)) * 31;
    }
}
