/*
 * Immutable holder pairing an int index with a ScreenCorner.
 */
package unnamed;

public final class IndexedTarget {
    public final int index;
    public final ScreenCorner target;

    public IndexedTarget(int i, ScreenCorner screenCorner) {
        this.index = i;
        this.target = screenCorner;
    }
}
