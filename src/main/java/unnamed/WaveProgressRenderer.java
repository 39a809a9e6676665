/*
 * The renderer runs continuously with a 33 ms frame delay and a 6000 ms duration. attach() maps
 * fixed design coordinates through the gauge into bounds, radii, bubble positions and wave
 * anchors. applyPalette() assigns the paint colors, and setProgress() rebuilds the water, foam and
 * surface paths and the gradient shader for a level. draw() paints them along with bubbles, the
 * outline, the wave animator and the labels. clear() drops the label painter and the shader, so
 * draw() paints nothing until attach() runs again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws a rounded-rect gauge whose inner area fills with water up to the progress level, with a
 * foam band, an optional surface band, bubbles and labels. attach() must run before
 * setProgress() and draw(), because every path and position comes from the bounds it computes.
 */
public final class WaveProgressRenderer implements Renderer {
    // Decorative bubbles rising through the water fill.
    public static final float[] BUBBLE_X_FRACTIONS = {0.30f, 0.62f, 0.45f, 0.78f, 0.16f, 0.55f};
    /**
     * Phase offsets spread the six bubbles across the rise cycle so they do not move in step.
     */
    public static final float[] BUBBLE_PHASE_OFFSETS =
            {0.02f, 0.19f, 0.37f, 0.54f, 0.71f, 0.88f};
    /**
     * Radii in design units, scaled by the gauge in attach().
     */
    public static final float[] BUBBLE_RADII_DP =
            {7f, 5f, 9f, 6f, 10f, 8f};
    // Fixed alpha per bubble.
    public static final int[] BUBBLE_ALPHAS = {150, 96, 190, 120, 210, 132};
    /**
     * Positions of the top, mid and bottom gradient colors along the span from waterline to
     * bottom.
     */
    public static final float[] GRADIENT_STOPS = {0f, 0.45f, 1f};
    public final RectF outerBounds = new RectF();
    public final RectF innerBounds = new RectF();
    public final RectF primaryTextBounds = new RectF();
    public final RectF secondaryTextBounds = new RectF();
    public final Path clipPath = new Path();
    public final Path waterPath = new Path();
    public final Path foamPath = new Path();
    public final Path surfacePath = new Path();
    public final Path gapPath = new Path();
    public final Paint haloPaint;
    public final Paint backgroundPaint;
    public final Paint outlinePaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG,
            Paint.Style.STROKE);
    public final Paint waterPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG,
            Paint.Style.FILL);
    public final Paint gradientPaint = PaintFactory
            .create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final Paint surfacePaint = PaintFactory
            .create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final Paint bubblePaint = PaintFactory
            .create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final Paint foamPaint = PaintFactory
            .create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final ArcDrawer waveAnimator = new ArcDrawer(null);
    public DrawPaints labelPainter;
    public float outerCornerRadius;
    public float innerCornerRadius;
    public float edgeFadeLength;
    public float waveLength;
    public float waveSkew;
    public float maxWaveHeight;
    /**
     * The default of 24 segments is reset by attach() to 12 on compact gauges.
     */
    public int waveSegments = 24;
    public float gapHeight;
    /**
     * Y of the water surface; canvas y grows downward, so a higher level gives a smaller value.
     */
    public float waterLevelY;
    public int waveStyle;
    public int gradientTopColor;
    public int gradientMidColor;
    public int gradientBottomColor;
    public final float[] bubbleCenterXs = new float[6];
    public final float[] bubbleRadius = new float[6];
    // Geometry-scaled positions, computed in attach().
    public float minWaveX;
    public float minWaveY;
    public float maxWaveX;
    public float maxWaveY;
    public float waterLevelThreshold;
    public float waveRadius;
    public float primaryTextX;
    public float secondaryTextX;
    public float primaryTextY;
    public float secondaryTextY;
    public float waveStartX;
    public float waveStartY;
    // Gradient state: the shader is rebuilt only when the water level or colors change.
    public float cachedWaterLevel = Float.NaN;
    public boolean hasWater;
    public boolean hasOutline;
    public boolean gradientDirty = true;

    /**
     * Halo and background paints are built here; the other paints come from PaintFactory at their
     * declarations.
     */
    public WaveProgressRenderer() {
        Paint halo = new Paint(Paint.ANTI_ALIAS_FLAG);
        halo.setStyle(Paint.Style.STROKE);
        haloPaint = halo;
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setStyle(Paint.Style.FILL);
        backgroundPaint = background;
    }

    @Override
    public final void clear() {
        labelPainter = null;
        gradientPaint.setShader(null);
        // NaN equals no level, and together with the dirty flag this forces the next
        // updateGradient() to rebuild.
        cachedWaterLevel = Float.NaN;
        gradientDirty = true;
    }

    @Override
    public final void applyPalette(SpeedometerPalette colors) {
        // waveStyle takes the text color and goes to the wave animator only in the left-anchor
        // branch of draw().
        waveStyle = colors.textColor;
        haloPaint.setColor(colors.gradientEnd);
        backgroundPaint.setColor(colors.gradientStart);
        outlinePaint.setColor(colors.baseColor);
        waterPaint.setColor(colors.gradientMid);
        gradientPaint.setColor(colors.baseColor);
        gradientMidColor = colors.baseColor;
        gradientTopColor = colors.highlightColor;
        gradientBottomColor = colors.shadowColor;
        surfacePaint.setColor(colors.highlightColor);
        // The shader is rebuilt at once with the new colors if bounds already exist.
        gradientDirty = true;
        updateGradient();

        bubblePaint.setColor(colors.baseColor);
        foamPaint.setColor(colors.baseColor);

        // Label colors
        if (labelPainter != null) {
            // Label colors apply only once attach() has set a label painter; a palette applied
            // earlier leaves the labels unchanged.
            Paint tp100 = labelPainter.primaryPaint;
            if (tp100 != null) {
                tp100.setColor(colors.primaryColor100);
            }
        }
        if (labelPainter != null) {
            Paint tp60 = labelPainter.secondaryPaint;
            if (tp60 != null) {
                tp60.setColor(colors.primaryColor60);
            }
        }
    }

    @Override
    public final long getDuration() {
        return 6000L;
    }

    @Override
    public final boolean isContinuous() {
        return true;
    }

    @Override
    public final void setProgress(float progress) {
        // Progress is clamped to 0..1. For example, 0.5 on an inner area spanning y 100 to 300
        // puts the waterline at 300 - 0.5 * 200 = 200.
        float level = kotlin.ranges.RangesKt.coerceIn(progress, 0f, 1f);
        hasWater = level > 0f;
        // Paths are cleared first, so an empty level leaves nothing stale to draw.
        waterPath.rewind();
        foamPath.rewind();
        surfacePath.rewind();
        hasOutline = false;
        waterLevelY = innerBounds.bottom - kotlin.ranges.RangesKt.coerceIn(level, 0f, 1f) * innerBounds.height();
        updateGradient();
        // The wave origin moves once the level rises past the threshold.
        boolean fromRight = waterLevelY <= waterLevelThreshold;
        // Because smaller y is higher, the right-hand anchor is used once the waterline is at or
        // above the threshold.
        waveStartX = fromRight ? maxWaveX : minWaveX;
        waveStartY = fromRight ? maxWaveY : minWaveY;
        if (!hasWater) {
            return;
        }
        // A full level fills the whole rounded inner area instead of drawing a wave.
        if (level >= 1f) {
            waterPath.set(clipPath);
        } else {
            // The edge fade flattens the wave near empty and full.
            float fadeHeight = computeEdgeFade(level);
            buildWavePath(waterPath, waterLevelY, fadeHeight);
        }
        // Foam band sits just below the surface.
        float bandDepth = Math.min(maxWaveHeight, (innerBounds.bottom - waterLevelY) * 0.35f);
        // The band depth is at most maxWaveHeight and at most 35% of the water depth. With
        // maxWaveHeight 18, 100 px of water gives 18 and 40 px gives 14.
        float belowSurface = waterLevelY + bandDepth;
        buildWavePath(foamPath, belowSurface, computeEdgeFade(level));
        // Without a gap band, as on compact gauges, the surface path stays empty and hasOutline
        // stays false.
        if (gapHeight <= 0f) {
            return;
        }
        float foamBottom = waterLevelY + gapHeight;
        float gapEdgeFade = computeEdgeFade(level);
        // The surface band is the water area minus a wave shifted down by gapHeight. This leaves a
        // strip about gapHeight thick under the waterline.
        buildWavePath(gapPath, foamBottom, gapEdgeFade);
        surfacePath.set(waterPath);
        surfacePath.op(gapPath, Path.Op.DIFFERENCE);
        hasOutline = !surfacePath.isEmpty();
    }

    @Override
    public final void draw(Canvas canvas, DrawState state) {
        // Nothing is drawn until attach() has supplied the label painter.
        DrawPaints labels = labelPainter;
        if (labels == null) {
            return;
        }
        // The halo ring is drawn only when the state is not resting.
        if (!state.resting) {
            canvas.drawRoundRect(outerBounds, outerCornerRadius, outerCornerRadius,
                    haloPaint);
        }
        canvas.drawRoundRect(outerBounds, outerCornerRadius, outerCornerRadius,
                backgroundPaint);
        if (hasWater) {
            canvas.drawPath(waterPath, waterPaint);
            // The foam path uses the gradient paint, so the shader colors the water below the foam
            // wave.
            canvas.drawPath(foamPath, gradientPaint);
            if (hasOutline) {
                canvas.drawPath(surfacePath, surfacePaint);
            }
        }
        // Bubbles are drawn under the outline and the labels.
        if (hasWater && !state.resting && state.isPulsing()) {
            float animPhase = state.phase;
            for (int bi = 0; bi < 6; bi++) {
                float r = bubbleRadius[bi];
                if (r * 2f < 1f) {
                    continue;
                } // skip sub-pixel bubbles
                float offsetPhase = animPhase + BUBBLE_PHASE_OFFSETS[bi];
                // Each bubble's phase is the fractional part of the animation phase plus its
                // offset. Phase 0.9 with offset 0.19 gives 0.09, placing the bubble 9% up from the
                // inner bottom.
                float phase = offsetPhase - (float) Math.floor(offsetPhase);
                float cy = innerBounds.bottom - innerBounds.height() * phase;
                // Hide bubbles that reach above the water level.
                if (cy - r < waterLevelY) {
                    continue;
                }
                // Alpha is set per bubble because all six share one paint.
                bubblePaint.setAlpha(BUBBLE_ALPHAS[bi]);
                canvas.drawCircle(bubbleCenterXs[bi], cy, r, bubblePaint);
            }
        }
        // The outline is drawn after the fill and the bubbles so it covers their edges.
        canvas.drawRoundRect(outerBounds, outerCornerRadius, outerCornerRadius,
                outlinePaint);
        // Exact float comparison holds because waveStartX is copied straight from minWaveX in
        // setProgress() and attach().
        if (waveStartX == minWaveX) {
            // The left-anchor call also passes the waterline and waveStyle; the right-anchor call
            // omits them.
            waveAnimator.draw(canvas, state.level, state.blinking, waveStartX, waveStartY,
                    waveRadius, foamPaint, waterLevelY, waveStyle);
        } else {
            waveAnimator.draw(canvas, state.level, state.blinking, waveStartX, waveStartY,
                    waveRadius, foamPaint);
        }
        labels.drawTitle(canvas, state.valueText, primaryTextBounds,
                primaryTextX, primaryTextY);
        labels.drawSubtitle(canvas, state.metricText, secondaryTextBounds,
                secondaryTextX, secondaryTextY, true);
    }

    @Override
    public final void attach(Dimensions gauge, DrawPaints labels) {
        labelPainter = labels;
        // Design coordinates are mapped into view space. outerBounds encloses innerBounds by 24
        // design units on every side.
        gauge.mapRect(155f, 130f, 375f, 835f, outerBounds);
        gauge.mapRect(179f, 154f, 351f, 811f, innerBounds);
        gauge.mapRect(400f, 370f, 960f, 560f, primaryTextBounds);
        gauge.mapRect(430f, 575f, 910f, 660f, secondaryTextBounds);
        outerCornerRadius = gauge.scale(110f);
        innerCornerRadius = gauge.scale(86f);
        outlinePaint.setStrokeWidth(Dimensions.scaledStroke(gauge, 10f));
        // The halo is the outline stroke widened by a scaled 9 on each side.
        haloPaint.setStrokeWidth(
                Dimensions.scaledStroke(gauge, 10f) + gauge.scale(9f) * 2f);
        clipPath.rewind();
        clipPath.addRoundRect(innerBounds, innerCornerRadius, innerCornerRadius,
                Path.Direction.CW);
        // Fade length is the smaller of a scaled 14 and 2.5% of the inner height.
        edgeFadeLength = Math.min(gauge.scale(14f), innerBounds.height() * 0.025f);
        waveLength = innerBounds.width() * 1.35f;
        // Mean of sin() over the phase span covered by the fill width.
        float width = innerBounds.width();
        float span;
        if (!(width <= 0f) && !(waveLength <= 0f)
                && !((span = width * 6.2831855f / waveLength) < 0.0001f)) {
            // With waveLength at 1.35 times the width, span is 2π/1.35 ≈ 4.654 rad, so waveSkew ≈
            // (1 + 0.058) / 4.654 ≈ 0.227. The guard gives 0 instead of dividing by zero or a tiny
            // span.
            waveSkew = (1f - (float) Math.cos(span)) / span;
        } else {
            waveSkew = 0f;
        }
        maxWaveHeight = gauge.scale(18f);
        // Compact gauges use half the segments and no gap band, which also turns off the gradient
        // shader and the surface band.
        waveSegments = gauge.isCompact() ? 12 : 24;
        gapHeight = gauge.isCompact() ? 0f : Dimensions.scaledStroke(gauge, 5f);
        // Bounds have changed, so the next updateGradient() must rebuild.
        gradientDirty = true;
        for (int bi = 0; bi < 6; bi++) {
            bubbleRadius[bi] = gauge.scale(BUBBLE_RADII_DP[bi]);
            // Centers keep each bubble inside the inner width: fraction 0 puts it against the left
            // edge and fraction 1 against the right.
            bubbleCenterXs[bi] =
                    innerBounds.left + bubbleRadius[bi] + (innerBounds.width() - bubbleRadius[bi] * 2f)
                            * BUBBLE_X_FRACTIONS[bi];
        }

        // Geometry-scaled positions used by draw().
        minWaveX = gauge.scaleX(265f);
        minWaveY = gauge.scaleY(285f);
        maxWaveX = gauge.scaleX(665f);
        maxWaveY = gauge.scaleY(305f);
        waterLevelThreshold = gauge.scaleY(355f);
        waveRadius = gauge.scale(82f);
        // Starts at the left anchor until setProgress() picks one.
        waveStartX = minWaveX;
        waveStartY = minWaveY;

        primaryTextX = gauge.scale(190f);
        secondaryTextX = gauge.scale(58f);
        // Label y offsets use raw density on regular gauges and the gauge scale on compact ones.
        primaryTextY = 28f * gauge.density;
        secondaryTextY = 9f * gauge.density;
        if (gauge.isCompact()) {
            primaryTextY = gauge.scale(60f);
            secondaryTextY = gauge.scale(26f);
        }

        labels.reset();
        waveAnimator.reset();
    }

    @Override
    public final long getFrameDelay() {
        return 33L;
    }

    public final void updateGradient() {
        // Rebuild the shader only when the water level or colors changed.
        if (!gradientDirty && cachedWaterLevel == waterLevelY) {
            return;
        }
        // Empty bounds, as before attach(), leave the dirty flag set so a later call still builds
        // the shader.
        if (innerBounds.isEmpty()) {
            return;
        }
        gradientDirty = false;
        cachedWaterLevel = waterLevelY;
        // The gradient runs from the waterline to the bottom of the fill. No shader is used
        // without a gap band or when less than 1 px of water is visible.
        float waterHeight = innerBounds.bottom - waterLevelY;
        if (gapHeight <= 0f || waterHeight < 1f) {
            gradientPaint.setShader(null);
            return;
        }
        // Vertical gradient along the horizontal center; CLAMP extends the end colors beyond the
        // span.
        gradientPaint.setShader(new LinearGradient(
                innerBounds.centerX(),
                waterLevelY,
                innerBounds.centerX(),
                innerBounds.bottom,
                new int[]{gradientTopColor, gradientMidColor, gradientBottomColor},
                GRADIENT_STOPS,
                Shader.TileMode.CLAMP
        ));
    }

    /**
     * The wave spans the inner width with the inner bottom as its base. The result is clipped to
     * the rounded inner area, so no fill reaches past the corners.
     */
    public final void buildWavePath(Path target, float crestY, float amplitude) {
        // The crest line is raised by waveSkew times the amplitude, matching the sine mean
        // computed in attach().
        PathBuilder.buildWave(target, innerBounds.left, innerBounds.right,
                crestY - waveSkew * amplitude, innerBounds.bottom, amplitude,
                waveLength, 0f, waveSegments);
        target.op(clipPath, Path.Op.INTERSECT);
    }

    /**
     * Amplitude ramps linearly over the first and last 5% of the level and is full in between. For
     * example, level 0.02 gives 0.4 times edgeFadeLength, while level 0.5 gives the full length.
     */
    public final float computeEdgeFade(float level) {
        float normalized = Math.min(level, 1f - level) / 0.05f;
        return kotlin.ranges.RangesKt.coerceIn(normalized, 0f, 1f) * edgeFadeLength;
    }
}
