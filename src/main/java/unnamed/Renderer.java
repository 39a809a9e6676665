package unnamed;

import android.graphics.Canvas;

/**
 * Draws one charging-meter style into a MeterView. Coordinates are given in a 1000 x 1000 design
 * square that {@link Dimensions} maps onto the view.
 */
public interface Renderer {
    /** Lays the style out for the view's current size; paints holds the shared text paints. */
    void attach(Dimensions dimensions, DrawPaints paints);

    void applyPalette(SpeedometerPalette palette);

    void draw(Canvas canvas, DrawState state);

    /** Drops the layout taken in attach. */
    void clear();

    /** True when the style animates by itself, so the view keeps drawing frames. */
    boolean isContinuous();

    /** Frame interval of a continuous style, in ms. */
    default long getFrameDelay() {
        return 16L;
    }

    /** Length of one animation cycle (phase 0..1) of a continuous style, in ms. */
    default long getDuration() {
        return 4000L;
    }

    /** The needle moved (styles that precompute their fill). */
    default void setProgress(float progress) {
    }
}
