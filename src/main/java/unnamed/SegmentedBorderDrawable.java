/*
 * Draws a progress gauge as capsule segments spaced along a rounded-rectangle border, with a
 * pulsing halo behind the leading segment and value and metric text inside. attach lays out the
 * path, segment positions and text areas from the given dimensions. setProgress turns a fraction
 * into full segments plus one partly filled segment. draw paints them using the current palette.
 * draw does nothing until attach has supplied drawPaints, and clear removes them again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

public final class SegmentedBorderDrawable implements Renderer {

    /**
     * Holds the border path, its measure and its length, all filled in by attach.
     */
    public final PathTracer pathHolder = new PathTracer();

    public final RectF borderRect = new RectF();
    public final RectF innerRect = new RectF();
    public final RectF textRect = new RectF();
    public final Paint filledPaint;
    public final Paint activePaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final Paint shadowPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final Paint textPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final RectF segmentRect = new RectF();
    public final RectF clipRect = new RectF();
    public final float[] tempPos = new float[2];
    public final float[] tempTan = new float[2];
    public final ArcDrawer animator;

    /**
     * Either 20 or 28 after attach; the three position arrays always have this length.
     */
    public int segmentCount;
    public float[] segmentX = new float[0];
    public float[] segmentY = new float[0];
    public float[] segmentAngle = new float[0];

    public float cornerRadius;
    public float halfWidth;
    public float halfHeight;

    /**
     * Together these describe progress: full segments, the fill of the next segment, that
     * segment's index, and the index that gets the halo. -1 means none.
     */
    public int filledSegments = 0;
    public float partialFraction = 0f;
    public int activeIndex = -1;
    public int glowIndex = -1;

    public float rotation;
    public float centerY;
    public float ringHeight;

    /**
     * The halo's spread ranges between these two values as it pulses.
     */
    public float startOffset;
    public float endOffset;

    public float iconSize;
    public float iconOffsetX;

    public float textOffsetX;
    public float textOffsetY;

    public DrawPaints drawPaints;

    public SegmentedBorderDrawable() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        filledPaint = paint;
        animator = new ArcDrawer(null);
    }

    @Override
    public long getDuration() {
        // Reported as 2400; isContinuous returning true marks the gauge as animating continuously.
        return 2400L;
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    public void clear() {
        drawPaints = null;
    }

    /**
     * The primary and secondary paints are recoloured only when attach has provided them.
     */
    @Override
    public void applyPalette(SpeedometerPalette palette) {
        filledPaint.setColor(palette.gradientStart);
        activePaint.setColor(palette.baseColor);
        shadowPaint.setColor(palette.gradientEnd);
        textPaint.setColor(palette.baseColor);

        if (drawPaints != null && drawPaints.primaryPaint != null) {
            drawPaints.primaryPaint.setColor(palette.primaryColor100);
        }
        if (drawPaints != null && drawPaints.secondaryPaint != null) {
            drawPaints.secondaryPaint.setColor(palette.primaryColor60);
        }
    }

    /**
     * With 28 segments, 0.51 gives raw 14.28: 14 full, fraction 0.28, activeIndex 14, halo on 14.
     * 0.5 gives 14 full, no partial segment, halo on 13. 1.0 gives 28 full with the fraction
     * forced to 0, halo on 27. 0 or less gives halo -1.
     */
    @Override
    public void setProgress(float progress) {
        float clamped = kotlin.ranges.RangesKt.coerceIn(progress, 0f, 1f);
        filledSegments = (int) Math.floor(kotlin.ranges.RangesKt.coerceIn(clamped, 0f, 1f) * segmentCount);
        if (filledSegments > segmentCount) filledSegments = segmentCount;

        float raw = kotlin.ranges.RangesKt.coerceIn(clamped, 0f, 1f) * segmentCount;
        int full = (int) Math.floor(raw);
        if (full > segmentCount) full = segmentCount;
        partialFraction = (full == segmentCount) ? 0f : (raw - full);
        activeIndex = (partialFraction > 0f && filledSegments < segmentCount) ? filledSegments : -1;
        glowIndex = clamped <= 0f ? -1 : (activeIndex >= 0 ? activeIndex : filledSegments - 1);
    }

    @Override
    public void draw(Canvas canvas, DrawState state) {
        DrawPaints paints = drawPaints;
        if (paints == null) return;

        if (glowIndex >= 0 && !state.resting) {
            // Pulse is (1 - cos(2π·phase)) / 2, so it goes from 0 through 1 at phase 0.5 and back
            // to 0. A non-pulsing state uses 0, which is the smallest spread.
            float pulse = state.isPulsing() ? (1f - (float) Math.cos(state.phase * 2f * (float) Math.PI)) / 2f : 0f;
            float spread = startOffset + (endOffset - startOffset) * pulse;

            clipRect.set(-halfWidth - spread, -halfHeight - spread,
                    halfWidth + spread, halfHeight + spread);

            int save = canvas.save();
            // Each segment is drawn in its own rotated frame centred on its path point, so
            // segmentRect can stay centred on the origin.
            canvas.translate(segmentX[glowIndex], segmentY[glowIndex]);
            canvas.rotate(segmentAngle[glowIndex]);
            canvas.drawRoundRect(clipRect,
                    cornerRadius + spread, cornerRadius + spread,
                    shadowPaint);
            canvas.restoreToCount(save);
        }

        for (int i = 0; i < segmentCount; i++) {
            int save = canvas.save();
            canvas.translate(segmentX[i], segmentY[i]);
            canvas.rotate(segmentAngle[i]);

            // Segments below filledSegments use activePaint; the rest use filledPaint as the empty
            // colour.
            Paint paint = (i < filledSegments) ? activePaint : filledPaint;
            canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, paint);

            if (i == activeIndex) {
                int clipSave = canvas.save();
                // The clip starts at the segment's left edge and covers partialFraction of its
                // width; 0.28 of a 62-unit segment fills about 17 units.
                canvas.clipRect(-halfWidth, -halfHeight,
                        -halfWidth + halfWidth * 2f * partialFraction, halfHeight);
                canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, activePaint);
                canvas.restoreToCount(clipSave);
            }
            canvas.restoreToCount(save);
        }

        float shift = 0f;
        Angles.BatteryStatus status = state.level;
        boolean charging = state.blinking;
        // When the animator draws nothing, the text moves up by half the gap between the value
        // area's top and the ring's top, with a floor of 0. The same amount is translated back
        // after the text, so later drawing is not shifted.
        if (!animator.draw(canvas, status, charging, rotation, centerY, ringHeight, textPaint)) {
            float excess = innerRect.top - (centerY - ringHeight / 2f);
            shift = excess / 2f;
            if (shift < 0f) shift = 0f;
        }
        if (shift != 0f) canvas.translate(0f, -shift);

        paints.drawTitle(canvas, state.valueText, innerRect, iconSize, iconOffsetX);
        paints.drawSubtitle(canvas, state.metricText, textRect, textOffsetX, textOffsetY, true);

        if (shift != 0f) canvas.translate(0f, shift);
    }

    /**
     * Must run before draw. It rebuilds the path, segments and text areas, then resets the paints
     * and the animator.
     */
    @Override
    public void attach(Dimensions dims, DrawPaints paints) {
        drawPaints = paints;

        dims.mapRect(170f, 145f, 830f, 820f, borderRect);
        float cornerValue = dims.scale(145f);
        Path base = pathHolder.path;
        PathMeasure measure = pathHolder.measure;

        float w = borderRect.width();
        float h = borderRect.height();
        float maxCorner = Math.min(w, h) / 2f;
        // Corner radius is capped at half the shorter side, so the arcs never overlap on a small
        // border.
        float r = cornerValue > maxCorner ? maxCorner : cornerValue;

        base.rewind();
        // The path starts at top centre and runs clockwise, so segment 0 sits at top centre and
        // fill advances clockwise.
        base.moveTo(borderRect.centerX(), borderRect.top);
        base.lineTo(borderRect.right - r, borderRect.top);
        base.arcTo(borderRect.right - 2f * r, borderRect.top,
                borderRect.right, borderRect.top + 2f * r, -90f, 90f, false);
        base.lineTo(borderRect.right, borderRect.bottom - r);
        base.arcTo(borderRect.right - 2f * r, borderRect.bottom - 2f * r,
                borderRect.right, borderRect.bottom, 0f, 90f, false);
        base.lineTo(borderRect.left + r, borderRect.bottom);
        base.arcTo(borderRect.left, borderRect.bottom - 2f * r,
                borderRect.left + 2f * r, borderRect.bottom, 90f, 90f, false);
        base.lineTo(borderRect.left, borderRect.top + r);
        base.arcTo(borderRect.left, borderRect.top,
                borderRect.left + 2f * r, borderRect.top + 2f * r, 180f, 90f, false);
        base.close();

        measure.setPath(pathHolder.path, false);
        pathHolder.length = measure.getLength();

        halfWidth = dims.scale(62f) / 2f;
        halfHeight = dims.scale(25f) / 2f;
        cornerRadius = halfHeight;
        segmentRect.set(-halfWidth, -halfHeight, halfWidth, halfHeight);

        float totalLength = pathHolder.length;
        // Fewer segments when 28 would leave less than 1dp between them
        int targetCount = (totalLength / 28f - halfWidth * 2f < dims.density * 1f) ? 20 : 28;
        segmentCount = targetCount;

        // Arrays are reallocated only when the count changes; otherwise they are overwritten in
        // place.
        if (segmentX.length != segmentCount) {
            segmentX = new float[segmentCount];
            segmentY = new float[segmentCount];
            segmentAngle = new float[segmentCount];
        }

        float spacing = totalLength / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            float[] pos = tempPos;
            float[] tan = tempTan;

            // Segment i sits at i times length / count along the path. The coerce keeps the
            // distance inside the path length.
            float dist = kotlin.ranges.RangesKt.coerceIn((i + 0.0f) * spacing, 0f, pathHolder.length);
            // If the measure cannot give a position, that slot keeps its earlier values (zeros
            // after a fresh allocation).
            if (!measure.getPosTan(dist, pos, tan)) continue;
            segmentX[i] = pos[0];
            segmentY[i] = pos[1];
            // The tangent is converted to degrees so each segment lies along the border.
            segmentAngle[i] = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
        }

        dims.mapRect(210f, 412.5f, 790f, 552.5f, innerRect);
        dims.mapRect(250f, 577.5f, 750f, 637.5f, textRect);

        rotation = dims.scaleX(500f);
        centerY = dims.scaleY(338.5f);
        ringHeight = dims.scale(82f);
        startOffset = dims.scale(6f);
        endOffset = dims.scale(12f);
        iconSize = dims.scale(190f);
        textOffsetX = dims.scale(58f);
        iconOffsetX = 28f * dims.density;
        textOffsetY = dims.density * 9.0f;

        // On compact dimensions the icon and text offsets use scaled values instead of the
        // density-based defaults.
        if (dims.isCompact()) {
            iconOffsetX = dims.scale(60f);
            textOffsetY = dims.scale(26f);
        }

        paints.reset();
        animator.reset();
    }
}
