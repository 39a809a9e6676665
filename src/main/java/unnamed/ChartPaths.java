package unnamed;

import android.graphics.Path;

/** Builds the polyline of a chart through its first n points. */
public final class ChartPaths {
    private ChartPaths() {
    }

    public static void buildLine(Path path, float[] xs, float[] ys, int n) {
        if (n <= 0) return;
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            path.lineTo(xs[i], ys[i]);
        }
    }
}
