/*
 * Lists the four screen corners plus a DEFAULT choice.
 */
package unnamed;

public enum ScreenCorner {
    DEFAULT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT,
    TOP_LEFT,
    TOP_RIGHT;

    ScreenCorner() {
    }
}
