/*
 * Builds a static table of seven preset outlines, each passed to ShapeType.fitToBounds with the
 * square from -1 to 1, and a ring of morph pairs that links each outline to the next. The tables
 * are built once and shared by every instance, while each helper keeps its own host, Path and
 * Matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Holds a cycle of shape outlines and the morphs between neighbouring shapes.
 */
public final class ShapeMorphHelper {

    public final ShapeHost host;
    /**
     * Created per helper, unlike the static tables.
     */
    public final Path path = new Path();
    public final Matrix matrix = new Matrix();

    public static final ShapeOutline[] SHAPES = {
            ShapeType.fitToBounds(ShapeType.seventhPreset, new RectF(-1f, -1f, 1f, 1f)),
            ShapeType.fitToBounds(ShapeType.sixthPreset, new RectF(-1f, -1f, 1f, 1f)),
            ShapeType.fitToBounds(ShapeType.thirdPreset, new RectF(-1f, -1f, 1f, 1f)),
            ShapeType.fitToBounds(ShapeType.secondPreset, new RectF(-1f, -1f, 1f, 1f)),
            ShapeType.fitToBounds(ShapeType.fourthPreset, new RectF(-1f, -1f, 1f, 1f)),
            ShapeType.fitToBounds(ShapeType.fifthPreset, new RectF(-1f, -1f, 1f, 1f)),
            ShapeType.fitToBounds(ShapeType.firstPreset, new RectF(-1f, -1f, 1f, 1f))
    };

    public static final ShapeMorphPair[] SHAPE_PAIRS;
    static {
        // Each shape morphs into the next one; the last wraps around to the first.
        SHAPE_PAIRS = new ShapeMorphPair[SHAPES.length];
        for (int i = 0; i < SHAPES.length; i++) {
            // With seven shapes, i = 6 gives (6 + 1) % 7 = 0, so the last pair runs from SHAPES[6]
            // back to SHAPES[0].
            SHAPE_PAIRS[i] = new ShapeMorphPair(SHAPES[i], SHAPES[(i + 1) % SHAPES.length]);
        }
    }

    public static final class MorphSample {
        public float offsetX;
        public float offsetY;
        public int index;
    }

    public ShapeMorphHelper(ShapeHost host) {
        this.host = host;
    }
}
