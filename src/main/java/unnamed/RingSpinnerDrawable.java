/*
 * Draws up to five closed wavy outlines, with a glowing progress segment and a dot traced along
 * the first outline, plus an arc and title and subtitle text. attach takes the config and paints,
 * sizes everything through config scaling, precomputes sine and cosine tables, then builds the
 * paths; applyPalette colours the paints. draw rebuilds the paths only when the animation phase
 * changes, then layers outlines, indicator, arc and text. setProgress and updatePaths both
 * recompute the indicator from pathSampler. clear drops the config, so draw does nothing until
 * attach runs again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Ring renderer drawing layered wavy outlines with a progress indicator along the first one.
 */
public final class RingSpinnerDrawable implements Renderer {
    /**
     * Size of the trig tables and sample arrays; compact configs use only the first 64 entries.
     */
    private static final int BASE_SEGMENTS = 128;
    /**
     * Returned by getFrameDelay: 33 ms between frames, about 30 frames per second.
     */
    private static final int FRAME_DELAY_MS = 33;
    private static final int DURATION_MS = 9_000;

    /**
     * Capacity of every per-layer array; pathCount may lower the number of layers built and drawn
     * to 3.
     */
    private static final int MAX_LAYERS = 5;
    /**
     * Degrees added per layer to the 315 degree base start in attach, fanning the layers out to
     * either side of the first one.
     */
    public static final float[] OFFSETS_DEG = {
        0f, -12f, 12f, -24f, 24f,
    };
    /**
     * Radians added per layer to the phase angle in updatePaths, so the layers wave out of step
     * with each other.
     */
    public static final float[] PHASE_OFFSETS = {
        0f, 0.42f, -0.42f, 0.84f, -0.84f,
    };

    public float arcCenterY;
    public float arcTop;
    public float arcHeight;
    public float arcSpacing;
    public float arcWidth;
    public float textOffsetX;
    public float textOffsetY;
    public final RectF arcBounds = new RectF();
    public final RectF textBounds = new RectF();

    public final WaveState pathStore = new WaveState();
    public final PathTracer pathSampler = new PathTracer();
    public int segmentCount = BASE_SEGMENTS;
    public int pathCount = MAX_LAYERS;
    public float waveMinRadius;
    public float waveMaxRadius;
    public final float[] startAngles = new float[MAX_LAYERS];
    public final float[] sweeps = new float[MAX_LAYERS];
    /**
     * Sine and cosine of 3, 7 and 11 times each segment angle, filled in attach so updatePaths
     * needs only six trig calls per layer instead of calls per segment.
     */
    public final float[] sinA = new float[BASE_SEGMENTS];
    public final float[] cosA = new float[BASE_SEGMENTS];
    public final float[] sinB = new float[BASE_SEGMENTS];
    public final float[] cosB = new float[BASE_SEGMENTS];
    public final float[] sinC = new float[BASE_SEGMENTS];
    public final float[] cosC = new float[BASE_SEGMENTS];

    public final Path[] spinnerPaths = {
        new Path(),
        new Path(),
        new Path(),
        new Path(),
        new Path(),
    };
    /**
     * Interleaved samples for each layer: index step*2 holds x and step*2+1 holds y.
     */
    public final float[][] spinnerSamples = {
        new float[BASE_SEGMENTS * 2],
        new float[BASE_SEGMENTS * 2],
        new float[BASE_SEGMENTS * 2],
        new float[BASE_SEGMENTS * 2],
        new float[BASE_SEGMENTS * 2],
    };
    public final Paint paint;
    public final Paint progressPaint;
    public final Paint glowPaint;
    public final Paint innerPaint;
    public final Paint dotPaint;
    public final Paint brightPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);

    public final float[] indicatorPoint = new float[2];
    public final ArcDrawer rotationAnimator = new ArcDrawer(null);
    public Dimensions config;
    public DrawPaints trackDrawable;
    public float progress;
    public float rotationOffset;
    /**
     * NaN compares unequal to every phase, so the phase check in draw triggers a rebuild until
     * updatePaths records a real value.
     */
    public float lastRotation = Float.NaN;
    public Path indicatorPath;
    public boolean showDot;

    public float dotRadius;

    public RingSpinnerDrawable() {
        var outer = new Paint(Paint.ANTI_ALIAS_FLAG);
        outer.setStyle(Paint.Style.STROKE);
        outer.setStrokeJoin(Paint.Join.ROUND);
        paint = outer;

        var progress = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.STROKE);
        progress.setStrokeCap(Paint.Cap.ROUND);
        progress.setStrokeJoin(Paint.Join.ROUND);
        progressPaint = progress;

        var glow = new Paint(Paint.ANTI_ALIAS_FLAG);
        glow.setStyle(Paint.Style.STROKE);
        glow.setStrokeCap(Paint.Cap.ROUND);
        glow.setStrokeJoin(Paint.Join.ROUND);
        glowPaint = glow;

        var inner = new Paint(Paint.ANTI_ALIAS_FLAG);
        inner.setStyle(Paint.Style.STROKE);
        inner.setStrokeJoin(Paint.Join.ROUND);
        innerPaint = inner;

        var dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setStyle(Paint.Style.FILL);
        dotPaint = dot;
    }

    @Override
    public final void attach(Dimensions config, DrawPaints paints) {
        this.config = config;
        this.trackDrawable = paints;
        // Compact configs drop to 64 segments and 3 layers instead of 128 and 5.
        segmentCount = config.isCompact() ? 64 : BASE_SEGMENTS;
        pathCount = config.isCompact() ? 3 : MAX_LAYERS;
        waveMinRadius = config.scaleX(500f);
        waveMaxRadius = config.scaleY(475f);
        dotRadius = config.scale(15f);
        for (int i = 0; i < MAX_LAYERS; i++) {
            float start = 315f + OFFSETS_DEG[i];
            float sweep = i == 0 ? 42f : 18.9f;
            // Sweep is clamped so start minus sweep stays at or above 270 and start plus sweep at
            // or below 365, and never below 0; layer 0 gives min(42, 45, 50) = 42, layer 3 (start
            // 291) gives min(18.9, 21, 74) = 18.9.
            sweep = Math.min(sweep, start - 270f);
            sweep = Math.min(sweep, 365f - start);
            sweep = Math.max(0f, sweep);

            startAngles[i] = config.scale(start);
            sweeps[i] = config.scale(sweep);
        }
        WaveState.init(pathStore, segmentCount);
        for (int i = 0; i < segmentCount; i++) {
            // 6.2831855 is 2π as a float, so the angle covers one full turn over segmentCount
            // steps; with 128 segments, step 32 is a quarter turn.
            float angle = 6.2831855f * (float) i / (float) segmentCount;
            float sinThree = (float) Math.sin(3f * angle);
            sinA[i] = sinThree;
            cosA[i] = (float) Math.cos(3f * angle);
            sinB[i] = (float) Math.sin(7f * angle);
            cosB[i] = (float) Math.cos(7f * angle);
            sinC[i] = (float) Math.sin(angle * 11f);
            cosC[i] = (float) Math.cos(angle * 11f);
        }
        config.mapRect(222f, 405f, 778f, 545f, arcBounds);
        config.mapRect(210f, 570f, 790f, 630f, textBounds);
        arcCenterY = config.scaleX(500f);
        arcTop = config.scaleY(331f);
        arcHeight = config.scale(82f);
        paint.setStrokeWidth(Dimensions.scaledStroke(config, 10f));
        progressPaint.setStrokeWidth(Dimensions.scaledStroke(config, 14f));
        glowPaint.setStrokeWidth(Dimensions.scaledStroke(config, 24f));
        innerPaint.setStrokeWidth(Dimensions.scaledStroke(config, 4f));
        arcWidth = config.scale(190f);
        textOffsetX = config.scale(58f);
        // Spacing and offset scale with screen density in the normal layout, but compact mode
        // replaces both with config.scale values.
        arcSpacing = 28f * config.density;
        textOffsetY = 9f * config.density;
        if (config.isCompact()) {
            arcSpacing = config.scale(60f);
            textOffsetY = config.scale(26f);
        }
        // Paint and animator state is reset before updatePaths builds the paths and the first
        // indicator for the current progress.
        paints.reset();
        rotationAnimator.reset();
        updatePaths();
    }

    @Override
    public final void applyPalette(SpeedometerPalette palette) {
        paint.setColor(palette.gradientStart);
        progressPaint.setColor(palette.baseColor);
        glowPaint.setColor(palette.gradientEnd);
        innerPaint.setColor(palette.gradientMid);
        dotPaint.setColor(palette.baseColor);
        brightPaint.setColor(palette.baseColor);
        // The text paints are coloured only once attach has supplied trackDrawable, and each one
        // only if it is non-null.
        if (trackDrawable != null) {
            Paint fill = trackDrawable.primaryPaint;
            if (fill != null) {
                fill.setColor(palette.primaryColor100);
            }
            Paint border = trackDrawable.secondaryPaint;
            if (border != null) {
                border.setColor(palette.primaryColor60);
            }
        }
    }

    @Override
    public final void setProgress(float value) {
        // Clamped to 0..1, so 1.3 becomes 1; the dot shows only when a segment exists and
        // positionAt reports success.
        progress = kotlin.ranges.RangesKt.coerceIn(value, 0f, 1f);
        indicatorPath = pathSampler.segmentTo(progress);
        showDot = indicatorPath != null && pathSampler.positionAt(progress, indicatorPoint);
    }

    @Override
    public final void draw(Canvas canvas, DrawState state) {
        // Nothing is drawn before attach or after clear.
        if (config == null || trackDrawable == null) {
            return;
        }
        // Paths are rebuilt only on frames where the phase has moved since the last build.
        if (state.phase != lastRotation) {
            rotationOffset = state.phase;
            updatePaths();
        }

        // Layers from 1 up are drawn first with the thin inner paint, so the first outline and the
        // indicator sit on top of them.
        for (int i = 1; i < pathCount; i++) {
            canvas.drawPath(spinnerPaths[i], innerPaint);
        }

        var path = indicatorPath;
        // The wide glow under the indicator is left out while the state is resting.
        if (path != null && !state.resting) {
            canvas.drawPath(path, glowPaint);
        }
        canvas.drawPath(pathSampler.path, paint);
        if (path != null) {
            canvas.drawPath(path, progressPaint);
        }
        if (showDot) {
            canvas.drawCircle(indicatorPoint[0], indicatorPoint[1], dotRadius, dotPaint);
        }

        // The boolean result decides below whether the text is lifted.
        boolean handledLeft = rotationAnimator.draw(
            canvas, state.level, state.blinking,
            arcCenterY, arcTop, arcHeight, brightPaint
        );

        float lift = 0f;
        if (!handledLeft) {
            // The text rises by half the gap between arcBounds.top and the arc's top edge, arcTop
            // - arcHeight/2, and never moves down; a top of 420 with arcTop 331 and arcHeight 82
            // gives (420 - 290) / 2 = 65.
            lift = (arcBounds.top - (arcTop - arcHeight / 2f)) / 2f;
            if (lift < 0f) {
                lift = 0f;
            }
        }
        if (lift != 0f) {
            canvas.translate(0f, -lift);
        }
        trackDrawable.drawTitle(
            canvas, state.valueText, arcBounds,
            arcWidth, arcSpacing
        );
        trackDrawable.drawSubtitle(
            canvas, state.metricText, textBounds,
            textOffsetX, textOffsetY, true
        );
        // The translation is undone so the canvas returns to the caller unshifted.
        if (lift != 0f) {
            canvas.translate(0f, lift);
        }
    }

    @Override
    public final void clear() {
        // Paths and paints are kept; only the references draw needs are dropped, and lastRotation
        // returns to NaN.
        config = null;
        trackDrawable = null;
        indicatorPath = null;
        lastRotation = Float.NaN;
    }

    @Override
    public final long getDuration() {
        return DURATION_MS;
    }

    @Override
    public final long getFrameDelay() {
        return FRAME_DELAY_MS;
    }

    @Override
    public final boolean isContinuous() {
        return true;
    }

    public final void updatePaths() {
        if (config == null) {
            return;
        }
        // The phase is recorded first so that draw can tell whether a later phase differs.
        lastRotation = rotationOffset;
        // rotationOffset is a fraction of a turn; multiplying by 2π gives radians, so 0.25 becomes
        // about 1.571.
        float base = rotationOffset * 6.2831855f;
        for (int layer = 0; layer < pathCount; layer++) {
            float layerAngle = base + PHASE_OFFSETS[layer];
            float sa = (float) Math.cos(layerAngle), ca = (float) Math.sin(layerAngle);
            float sb = (float) Math.cos(layerAngle * 1f), cb = (float) Math.sin(layerAngle * 1f);
            float sc = (float) Math.cos(layerAngle * 2f), cc = (float) Math.sin(layerAngle * 2f);

            float startAngle = startAngles[layer];
            float sweep = sweeps[layer];
            float[] points = spinnerSamples[layer];
            for (int step = 0; step < segmentCount; step++) {
                // By the angle-sum identities, waveA is sin(3t+φ), waveB is sin(7t-φ) and waveC is
                // sin(11t+2φ), with t the segment angle and φ the layer angle, so the three waves
                // shift at different rates as the phase advances.
                float waveA = sinA[step] * sa + cosA[step] * ca;
                float waveB = sinB[step] * sb - cosB[step] * cb;
                float waveC = sinC[step] * sc + cosC[step] * cc;
                // The weights 0.55, 0.27 and 0.18 add up to 1, so the angle stays within
                // startAngle ± sweep; with every wave at 1 it equals startAngle + sweep.
                float angle = startAngle + sweep * (0.55f * waveA + 0.27f * waveB + 0.18f * waveC);
                points[step * 2] = pathStore.xAt(waveMinRadius, angle, step);
                points[step * 2 + 1] = pathStore.yAt(waveMaxRadius, angle, step);
            }

            var out = spinnerPaths[layer];
            // rewind empties the path but keeps its storage for reuse on each rebuild.
            out.rewind();
            out.moveTo(points[0], points[1]);
            for (int step = 1; step < segmentCount; step++) {
                out.lineTo(points[step * 2], points[step * 2 + 1]);
            }
            // close joins the last sample back to the first, so each outline forms a loop.
            out.close();
        }

        // Only layer 0 feeds the sampler, so the indicator follows the first outline and must be
        // recomputed whenever that outline moves.
        pathSampler.setPath(spinnerPaths[0]);
        indicatorPath = pathSampler.segmentTo(progress);
        showDot = indicatorPath != null && pathSampler.positionAt(progress, indicatorPoint);
    }
}
