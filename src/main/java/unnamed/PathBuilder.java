package unnamed;

import android.graphics.Path;

/** Builds the filled shape under a sine wave surface. */
public final class PathBuilder {
    /**
     * A closed path from bottom-left up to a wave surface at top (amplitude, period frequency px,
     * phase in cycles), across to right and back down to bottom, using segments line pieces.
     */
    public static void buildWave(Path path, float left, float right, float top, float bottom, float amplitude,
                                 float frequency, float phase, int segments) {
        path.rewind();
        float width = right - left;
        path.moveTo(left, bottom);
        double start = phase * 2.0 * Math.PI;
        for (int i = 0; i <= segments; i++) {
            float t = (float) i / segments;
            float x = left + width * t;
            double angle = frequency > 0f ? start + (x - left) * 2.0 * Math.PI / frequency : start;
            path.lineTo(x, top + (float) Math.sin(angle) * amplitude);
        }
        path.lineTo(right, bottom);
        path.close();
    }

    // --- render ---
    /** Replaces path with the open polyline through the x,y pairs of points. */
    public static void setPolyline(Path path, float[] points) {
        path.rewind();
        if (points.length < 2) return;
        path.moveTo(points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
    }
}
