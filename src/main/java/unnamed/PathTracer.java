package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * Traces a renderer's outline path by progress: the part from the start to a fraction of its
 * length, and the point at a fraction. The path is measured once per setPath.
 */
public final class PathTracer {
    /** The whole outline, as last given to setPath. */
    public final Path path = new Path();
    public final PathMeasure measure = new PathMeasure();
    public final Path segment = new Path();
    public float length;

    public void setPath(Path source) {
        path.set(source);
        measure.setPath(path, false);
        length = measure.getLength();
    }

    /** The outline from its start to fraction of its length, or null when that is empty. */
    public Path segmentTo(float fraction) {
        float end = length * fraction;
        if (!(end > 0f)) return null;
        segment.rewind();
        if (!measure.getSegment(0f, end, segment, true)) return null;
        return segment;
    }

    /** Writes the point at fraction of the length into out; false when the path is empty. */
    public boolean positionAt(float fraction, float[] out) {
        if (!(length > 0f)) return false;
        return measure.getPosTan(length * fraction, out, null);
    }
}
