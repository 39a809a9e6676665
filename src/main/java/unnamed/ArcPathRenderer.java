/*
 * Samples 40 points evenly along a 320° arc that starts at 130° on a circle bounded by 140–860,
 * with dot widths growing quadratically along the arc. On each frame drawFrame lights the dots up
 * to the level and draws a head at the last fully or partly lit sample.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

public final class ArcPathRenderer extends SampledPathRenderer {
    private static final int SAMPLE_COUNT = 40;

    public final Path path = new Path();
    public final RectF pathBounds = new RectF();
    public final PathMeasure measure = new PathMeasure();
    public final float[] posBuffer = new float[2];
    public final float[] xs = new float[SAMPLE_COUNT];
    public final float[] ys = new float[SAMPLE_COUNT];
    public final float[] widths = new float[SAMPLE_COUNT];

    public ArcPathRenderer() {
        super(470f, 615f, 300f, 200f, 800f);
    }

    @Override
    public void prepareSamples() {
        path.rewind();
        pathBounds.set(140f, 140f, 860f, 860f);
        path.addArc(pathBounds, 130f, 320f);
        measure.setPath(path, false);
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            float t = i / (float) (SAMPLE_COUNT - 1);
            float distance = measure.getLength() * t;
            measure.getPosTan(distance, posBuffer, null);
            xs[i] = posBuffer[0];
            ys[i] = posBuffer[1];
            // Widths run from 6 at the first sample to 17 at the last.
            widths[i] = 11f * t * t + 6f;
        }
    }

    @Override
    public void drawFrame(Canvas canvas, DrawState state) {
        // Level 0.5 gives phase 20 with no fraction, so the head is sample 19 at portion 1; level
        // 0.51 gives sample 20 at portion 0.4; level 0 draws no head.
        float phase = kotlin.ranges.RangesKt.coerceIn(state.level, 0f, 1f) * SAMPLE_COUNT;
        int index = (int) phase;
        float progress = phase - index;
        if (!(progress > 0f)) {
            index--;
        }
        float portion = progress > 0f ? progress : 1f;
        if (index >= 0) {
            drawHead(canvas, state, xs[index], ys[index], 13f + widths[index], portion);
        }
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            float local = phase - i;
            float brightness = kotlin.ranges.RangesKt.coerceIn(local, 0f, 1f);
            drawDot(canvas, xs[i], ys[i], widths[i], brightness);
        }
    }
}
