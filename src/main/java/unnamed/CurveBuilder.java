package unnamed;

import android.graphics.Path;

/** Draws a smooth line through chart points (cubic segments with horizontal-midpoint handles). */
public final class CurveBuilder {
    public static void addSmoothCurve(Path path, float[] xs, float[] ys, int count) {
        if (count <= 0) {
            return;
        }
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            // Handles at the horizontal midpoint keep each segment between its two points' y values.
            float midX = (xs[i - 1] + xs[i]) / 2.0f;
            path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
        }
    }

    public static void buildSmoothPath(Path path, float[] xs, float[] ys, int count) {
        addSmoothCurve(path, xs, ys, count);
    }
}
