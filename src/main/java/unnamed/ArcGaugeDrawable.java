/*
 * Draws a round gauge whose inner circle is filled from the bottom up to a level with a moving
 * sine-wave surface, plus an optional second wave layer, a stroked wave line, a dial and two
 * auto-sized text labels. attach turns design coordinates into pixel geometry through Dimensions
 * and resets the caches. applyPalette sets the colors and switches on the gradient shader.
 * setProgress and draw feed updateWavePaths and updateShader, which compare against the shared
 * cached values centerOffsetY, lastFraction and lastShaderY to skip work that is already done.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Circular gauge filled from the bottom up to a wavy surface. attach sets the geometry, applyPalette
 * sets the colors, setProgress sets the fill level, and draw renders each animation frame.
 */
public final class ArcGaugeDrawable implements Renderer {

    public final Paint outerStrokePaint;
    public final Paint fillPaint;
    public final Paint ringStrokePaint;
    public final Paint innerFillPaint;
    public final Paint gradientPaint;
    public final Paint capPaint;
    public final Paint labelBackgroundPaint;

    public final ArcDrawer arcDrawer;

    public final RectF labelBounds = new RectF();
    public final RectF bottomLabelBounds = new RectF();
    public final Path clipPath = new Path();
    public final Path fillPath = new Path();
    public final Path innerPath = new Path();
    public final Path wavePath = new Path();
    public float centerX;
    public float centerY;
    public float outerRadius;
    public float innerRadius;
    public float dialX;
    public float dialY;
    public float dialRadius;
    public float waveAmplitude;
    public float innerWaveAmplitude;
    public float waveFrequency;
    public float waveOffset;
    /**
     * Holds palette.textColor and is passed as the last argument to arcDrawer.draw and to the top
     * drawText call.
     */
    public int topAlign;
    public int bottomAlign;
    public boolean innerHidden;
    public boolean clipEnabled;
    public int waveSegments;
    public float topLabelWidth;
    public float topLabelMaxHeight;
    public float bottomLabelWidth;
    public float bottomLabelMaxHeight;
    public float progress;
    public boolean isActive;
    public boolean isFull;
    /**
     * Y of the fill surface: centerY + innerRadius when empty, centerY - innerRadius when full.
     */
    public float centerOffsetY;
    /**
     * NaN never equals a phase, so the first draw always rebuilds the paths, and setProgress
     * treats NaN as phase 0.
     */
    public float lastFraction = Float.NaN;
    /**
     * Gradient colors from the fill surface downward: accent, base color, shadow.
     */
    public final int[] gradientColors = new int[3];
    public final float[] gradientStops = new float[] {0f, 0.5f, 1f};
    /**
     * NaN makes the next updateShader call rebuild the shader even when the level has not changed.
     */
    public float lastShaderY = Float.NaN;
    /**
     * Once set it is never cleared, so every later level change can rebuild the shader.
     */
    public boolean colorsDirty;

    public DrawPaints drawPaints;


    public ArcGaugeDrawable() {
        outerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerStrokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        ringStrokePaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.STROKE);

        innerFillPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);

        gradientPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);

        capPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.STROKE);
        capPaint.setStrokeCap(Paint.Cap.ROUND);
        capPaint.setStrokeJoin(Paint.Join.ROUND);

        labelBackgroundPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);

        arcDrawer = new ArcDrawer(null);

        // Used until attach picks 12 or 24.
        waveSegments = 24;
    }

    @Override
    public void attach(Dimensions dims, DrawPaints paints) {
        drawPaints = paints;

        dims.mapRect(265f, 405f, 735f, 545f, labelBounds);
        dims.mapRect(260f, 570f, 740f, 630f, bottomLabelBounds);

        centerX = dims.scaleX(500f);
        centerY = dims.scaleY(475f);
        outerRadius = dims.scale(340f);
        innerRadius = dims.scale(322f);

        float ringStroke = Dimensions.scaledStroke(dims, 10f);
        ringStrokePaint.setStrokeWidth(ringStroke);

        // Strokes are centred on the radius, so the outer stroke extends a scaled 9 units past the
        // ring on each edge.
        float outerStroke = Dimensions.scaledStroke(dims, 10f) + 2f * dims.scale(9f);
        outerStrokePaint.setStrokeWidth(outerStroke);

        float capStroke = Dimensions.scaledStroke(dims, 5f);
        capPaint.setStrokeWidth(capStroke);

        clipPath.rewind();
        // The inner circle clips the wave line, trims both wave fills, and is used as the whole
        // fill at full progress.
        clipPath.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);

        dialX = dims.scaleX(500f);
        dialY = dims.scaleY(331f);
        dialRadius = dims.scale(82f);

        waveAmplitude = dims.scale(16f);
        innerWaveAmplitude = dims.scale(11f);
        waveFrequency = dims.scale(390f);
        waveOffset = dims.scale(470f);

        // Compact layouts drop the inner wave layer, the wave line and the gradient, and build
        // waves with 12 segments.
        innerHidden = dims.isCompact();
        clipEnabled = !dims.isCompact();

        waveSegments = dims.isCompact() ? 12 : 24;

        topLabelWidth = dims.scale(190f);
        bottomLabelWidth = dims.scale(58f);
        topLabelMaxHeight = 28f * dims.density;
        bottomLabelMaxHeight = 9f * dims.density;
        if (dims.isCompact()) {
            topLabelMaxHeight = dims.scale(60f);
            bottomLabelMaxHeight = dims.scale(26f);
        }

        // Cached values are in the old pixel units, so they are cleared and setProgress rebuilds
        // the surface, shader and paths for the new geometry.
        lastFraction = Float.NaN;
        lastShaderY = Float.NaN;
        setProgress(progress);

        paints.reset();
        arcDrawer.reset();
    }

    @Override
    public void applyPalette(SpeedometerPalette palette) {
        topAlign = palette.textColor;
        bottomAlign = palette.textColorAlpha;

        outerStrokePaint.setColor(palette.gradientEnd);
        fillPaint.setColor(palette.gradientStart);
        int baseColor = palette.baseColor;
        ringStrokePaint.setColor(baseColor);
        innerFillPaint.setColor(palette.gradientMid);

        gradientPaint.setColor(baseColor);

        int accent = palette.highlightColor;
        capPaint.setColor(accent);

        gradientColors[0] = accent;
        gradientColors[1] = baseColor;
        gradientColors[2] = palette.shadowColor;
        // updateShader does nothing until applyPalette has run once.
        colorsDirty = true;
        // Forces a rebuild with the new colors even if the fill level is unchanged.
        lastShaderY = Float.NaN;
        updateShader();

        labelBackgroundPaint.setColor(baseColor);

        // Text colors are set only while drawPaints exists, that is after attach and before clear.
        Paint textPaint = drawPaints != null ? drawPaints.primaryPaint : null;
        if (textPaint != null) {
            textPaint.setColor(palette.primaryColor100);
        }
        textPaint = drawPaints != null ? drawPaints.secondaryPaint : null;
        if (textPaint != null) {
            textPaint.setColor(palette.primaryColor60);
        }
    }

    @Override
    public void clear() {
        drawPaints = null;
        gradientPaint.setShader(null);
        // colorsDirty stays true, so the next updateShader after attach builds a new gradient.
        lastShaderY = Float.NaN;
    }

    @Override
    public void setProgress(float value) {
        // Out-of-range input is clamped, so 1.3 becomes 1 and marks the gauge full.
        progress = kotlin.ranges.RangesKt.coerceIn(value, 0f, 1f);
        isActive = progress > 0f;
        isFull = progress >= 1f;
        // Example with centerY 475 and innerRadius 322: progress 0.25 gives 475 + 322 - 161 = 636,
        // a quarter of the way up the circle.
        centerOffsetY = centerY + innerRadius - progress * innerRadius * 2f;
        updateShader();
        float wrap = Float.isNaN(lastFraction) ? 0f : lastFraction;
        updateWavePaths(wrap);
    }

    @Override
    public void draw(Canvas canvas, DrawState state) {
        DrawPaints paints = drawPaints;
        // Nothing is drawn between clear and the next attach.
        if (paints == null) return;

        float fraction = state.phase;
        // Paths are rebuilt only when the animation phase changes, because setProgress already
        // rebuilds them for level changes.
        if (fraction != lastFraction) {
            updateWavePaths(fraction);
        }

        if (!state.resting) {
            canvas.drawCircle(centerX, centerY, outerRadius, outerStrokePaint);
        }

        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);

        // The inner layer is drawn first, so the main fill covers it and it shows only where its
        // wave rises above the main one.
        if (isActive) {
            if (!innerHidden) {
                canvas.drawPath(innerPath, innerFillPaint);
            }
            canvas.drawPath(fillPath, gradientPaint);
        }

        // wavePath is empty when the line is disabled or the radius is zero.
        if (isActive && !wavePath.isEmpty()) {
            int save = canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawPath(wavePath, capPaint);
            canvas.restoreToCount(save);
        }

        // The ring is drawn after the fills so it covers their edge.
        canvas.drawCircle(centerX, centerY, outerRadius, ringStrokePaint);

        Angles.BatteryStatus status = state.level;
        boolean charging = state.blinking;
        arcDrawer.draw(
                canvas,
                status,
                charging,
                dialX,
                dialY,
                dialRadius,
                labelBackgroundPaint,
                centerOffsetY,
                topAlign
        );

        String topText = state.valueText;
        // Example with topLabelWidth 190, valueTextSize 120 and topLabelMaxHeight 60: the size
        // fits between 60 and 120, and the minimum can never exceed the maximum.
        float topMaxSize = Math.min(topLabelWidth, paints.valueTextSize);
        float topMinSize = Math.min(topLabelMaxHeight, topMaxSize);
        Paint topPaint = paints.primaryPaint;
        float topSize = paints.fitTextSize(topText, labelBounds.width(), topMaxSize, topMinSize, topPaint, true);
        paints.drawText(canvas, topText, labelBounds, topPaint, topSize, centerOffsetY, topAlign);
        paints.trackBounds(labelBounds, topSize, topText);

        String bottomText = state.metricText;
        float bottomMaxSize = Math.min(bottomLabelWidth, paints.metricTextSize);
        // The minimum is the larger of two values, each capped at bottomMaxSize, so it still never
        // exceeds the maximum.
        float bottomMinSize = Math.max(Math.min(bottomLabelMaxHeight, bottomMaxSize),
                Math.min(paints.labelTextSize, bottomMaxSize));
        Paint bottomPaint = paints.secondaryPaint;
        float bottomSize = paints.fitTextSize(bottomText, bottomLabelBounds.width(), bottomMaxSize, bottomMinSize,
                bottomPaint, false);
        paints.drawText(
                canvas,
                bottomText,
                paints.placeBounds(bottomLabelBounds, bottomSize, bottomText, true),
                bottomPaint,
                bottomSize,
                centerOffsetY,
                bottomAlign
        );
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    public long getFrameDelay() {
        // 33 ms between frames, roughly 30 frames per second.
        return 33L;
    }

    @Override
    public long getDuration() {
        return 6000L;
    }

    public void updateWavePaths(float fraction) {
        // The phase is recorded before the early returns, so an empty or full gauge is not rebuilt
        // again for the same phase.
        lastFraction = fraction;
        fillPath.rewind();
        innerPath.rewind();
        wavePath.rewind();
        if (!isActive) return;
        // A full gauge is the plain inner circle, with no inner layer and no wave line.
        if (isFull) {
            fillPath.set(clipPath);
            return;
        }
        // The wave flattens within 0.05 of empty or full; for example progress 0.02 gives a fade
        // of 0.4, while progress 0.5 clamps it to 1.
        float visibility = Math.min(progress, 1f - progress);
        float fade = visibility / 0.05f;
        fade = kotlin.ranges.RangesKt.coerceIn(fade, 0f, 1f);
        float outerAmplitude = waveAmplitude * fade;
        float innerAmplitude = innerWaveAmplitude * fade;
        buildWavePath(fillPath, outerAmplitude, waveFrequency, fraction);
        if (!innerHidden) {
            // The inner layer uses waveOffset as its frequency and a phase of 0.5 - fraction, so
            // it moves in the opposite direction to the main wave.
            buildWavePath(innerPath, innerAmplitude, waveOffset, 0.5f - fraction);
        }

        //wave line on arc
        if (clipEnabled) {
            float amplitude = waveAmplitude * fade;
            float frequency = waveFrequency;
            float radius = innerRadius;
            if (radius <= 0f) return;
            float left = centerX - radius;
            float width = radius * 2f;
            // Shifted by the same mean displacement as buildWavePath, so the line follows the
            // fill's surface.
            float baseY = centerOffsetY - computeWaveOffset(amplitude, frequency, fraction);
            float phase = fraction * 2f * (float) Math.PI;
            boolean flat = amplitude <= 0f || frequency <= 0f;
            // spread is the number of wave cycles across the diameter; a width of 644 with
            // frequency 390 gives about 1.65 cycles.
            float spread = flat ? 0f : width / frequency;
            float radians = flat ? 0f : amplitude;
            float startY = baseY + (float) Math.sin((double) phase) * radians;
            wavePath.moveTo(left, startY);
            // waveSegments + 1 points joined by straight segments; 12 segments give a coarser
            // line.
            for (int i = 1; i <= waveSegments; i++) {
                float t = (float) i / (float) waveSegments;
                float x = left + width * t;
                float angle = phase + t * spread * 2f * (float) Math.PI;
                float y = baseY + (float) Math.sin((double) angle) * radians;
                wavePath.lineTo(x, y);
            }
        }
    }

    public void buildWavePath(Path path, float amplitude, float frequency, float phase) {
        float left = centerX - innerRadius;
        float right = centerX + innerRadius;
        // The top is lifted by the mean wave displacement over the visible chord, and the bottom
        // is the bottom of the circle.
        float waveOffset = computeWaveOffset(amplitude, frequency, phase);
        float top = centerOffsetY - waveOffset;
        float bottom = centerY + innerRadius;
        PathBuilder.buildWave(path, left, right, top, bottom, amplitude, frequency, phase, waveSegments);
        // The INTERSECT op keeps only the part of the wave shape inside the inner circle.
        path.op(clipPath, Path.Op.INTERSECT);
    }

    // Mean wave displacement across the chord at the fill level.
    public float computeWaveOffset(float amplitude, float frequency, float phase) {
        if (amplitude <= 0f) return 0f;
        if (frequency <= 0f) return 0f;
        // halfChord is half the width of the circle at the fill height, so only the visible part
        // of the wave is averaged.
        float dy = centerOffsetY - centerY;
        float halfChord = (float) Math.sqrt(
                Math.max(0f, innerRadius * innerRadius - dy * dy)
        );
        // At empty or full the chord has zero width and no offset is applied.
        if (halfChord <= 0f) return 0f;
        float left = centerX - halfChord;
        float right = centerX + halfChord;
        float startX = centerX - innerRadius;

        // Wave angles are measured from the left edge of the circle, matching how the wave line
        // places its points.
        float startAngle = (left - startX) * 2f * (float) Math.PI / frequency + phase * 2f * (float) Math.PI;
        float endAngle = (right - startX) * 2f * (float) Math.PI / frequency + phase * 2f * (float) Math.PI;
        float range = endAngle - startAngle;
        // Avoids dividing by a near-zero angle range.
        if (range < 0.0001f) return 0f;
        // The mean of amplitude times sin over the range equals amplitude times (cos start - cos
        // end) divided by the range.
        return amplitude * ((float) Math.cos(startAngle) - (float) Math.cos(endAngle)) / range;
    }

    public void updateShader() {
        if (!colorsDirty) return;
        // innerRadius is 0 before attach.
        if (innerRadius <= 0f) return;
        // Nothing to rebuild while the surface has not moved.
        if (centerOffsetY == lastShaderY) return;
        lastShaderY = centerOffsetY;
        float bottomY = centerY + innerRadius;
        // No gradient in compact layouts, when empty, or when the fill is under 1 pixel tall.
        if (!clipEnabled || !isActive || bottomY - centerOffsetY < 1f) {
            gradientPaint.setShader(null);
            return;
        }
        // The gradient runs from the surface to the bottom of the circle and CLAMP holds the end
        // colors outside that span.
        gradientPaint.setShader(new LinearGradient(
                centerX,
                centerOffsetY,
                centerX,
                bottomY,
                gradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
        ));
    }
}
