/*
 * Four directions with one-bit masks 1, 2, 4 and 8, so edges can be OR-combined into one int.
 */
package unnamed;

public enum Edge {
    RIGHT(1),
    LEFT(2),
    UP(4),
    DOWN(8);

    public final int bitmask;

    Edge(int bitmask) {
        this.bitmask = bitmask;
    }
}
