package unnamed;

import android.graphics.Path;

/** Smooth chart curves: cubic segments through the points with horizontal control handles. */
public final class CurveBuilder {
    private CurveBuilder() {
    }

    public static void buildSmoothPath(Path path, float[] xs, float[] ys, int n) {
        if (n <= 0) return;
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            // Handles at the horizontal midpoint keep the curve within each pair's y range.
            float midX = (xs[i - 1] + xs[i]) / 2f;
            path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
        }
    }
}
