/*
 * Marks a ut6 list as RandomAccess, built with false passed to ut6.
 */
package unnamed;

import java.util.RandomAccess;

public final class FixedSizeList extends ut6 implements RandomAccess {
    public final void checkIndex(int index) {
        throw null;
    }

    protected FixedSizeList() {
        super(false);
    }
}
