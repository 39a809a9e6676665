/*
 * Draws a ring indicator whose progress runs clockwise from the top of a circle. attach converts
 * fixed layout coordinates through Dimensions, builds the closed ring path and gives it to
 * PathTracer. setProgress then asks the tracer for the segment up to the fraction and for the
 * point where it ends. draw paints the track circle, the full ring, the progress segment, a halo
 * and a dot at the segment's end, the ArcDrawer element and two text labels. attach must run
 * before draw, and after clear, draw paints nothing until the next attach.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class RingSpinnerPainter implements Renderer {

    public final Paint trackPaint;
    public final Paint progressPaint;
    public final Paint progressArcPaint;
    public final Paint innerPaint;
    public final Paint haloPaint;
    public final Paint iconPaint;
    /**
     * Holds the x and y, in that order, of the point at the current progress fraction on the ring,
     * as filled by positionAt.
     */
    public final float[] progressPoint;

    public final ArcDrawer arcDrawer;
    public final PathTracer arcPathBuilder = new PathTracer();
    public final Path arcPath = new Path();
    public final RectF arcBounds = new RectF();
    public final RectF iconBounds = new RectF();
    public final RectF labelBounds = new RectF();
    public DrawPaints labelView;
    public Dimensions scaler;
    public Path progressPath;
    /**
     * Alpha of the palette's gradientEnd colour, kept separately because draw overwrites
     * haloPaint's alpha on each halo frame and must scale from the palette value.
     */
    public int alpha;
    public float centerRadius;
    public float centerX;
    public float centerY;
    public float progress;
    /**
     * True only for a fraction strictly between 0 and 1 whose end point the tracer could find; it
     * gates the halo and dot, so neither appears on an empty or full ring.
     */
    public boolean hasProgressArc;
    public float outerRadius;
    public float innerRadius;
    public float trackX;
    public float trackY;
    public float trackRadius;
    public float iconX;
    public float iconY;
    public float labelX;
    public float labelY;

    public RingSpinnerPainter() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; every paint here is created with it.
        Paint trackPaint = new Paint(1);
        trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint = trackPaint;
        Paint progressPaint = PaintFactory.create(1, Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        this.progressPaint = progressPaint;
        Paint progressArcPaint = new Paint(1);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setStrokeJoin(Paint.Join.ROUND);
        this.progressArcPaint = progressArcPaint;
        Paint innerPaint = new Paint(1);
        innerPaint.setStyle(Paint.Style.FILL);
        this.innerPaint = innerPaint;
        haloPaint = PaintFactory.create(1, Paint.Style.FILL);
        iconPaint = PaintFactory.create(1, Paint.Style.FILL);
        // The style is continuous, so MeterView keeps drawing frames; the drawer asks for none.
        arcDrawer = new ArcDrawer(null);
        progressPoint = new float[2];
    }

    @Override
    public final void clear() {
        scaler = null;
        labelView = null;
        progressPath = null;
    }

    @Override
    public final void applyPalette(SpeedometerPalette palette) {
        trackPaint.setColor(palette.gradientMid);
        progressPaint.setColor(palette.gradientStart);
        int baseColor = palette.baseColor;
        progressArcPaint.setColor(baseColor);
        innerPaint.setColor(baseColor);
        int gradientEnd = palette.gradientEnd;
        haloPaint.setColor(gradientEnd);
        alpha = Color.alpha(gradientEnd);
        iconPaint.setColor(baseColor);
        DrawPaints primaryView = labelView;
        if (primaryView != null && primaryView.primaryPaint != null) {
            primaryView.primaryPaint.setColor(palette.primaryColor100);
        }
        DrawPaints secondaryView = labelView;
        if (secondaryView != null && secondaryView.secondaryPaint != null) {
            secondaryView.secondaryPaint.setColor(palette.primaryColor60);
        }
    }

    @Override
    public final long getDuration() {
        return 1800L;
    }

    @Override
    public final boolean isContinuous() {
        return true;
    }

    @Override
    public final void setProgress(float value) {
        // Out-of-range input is clamped, so 1.3 draws a full ring and -0.2 an empty one, with no
        // halo in either case.
        updateProgressPath(kotlin.ranges.RangesKt.coerceIn(value, 0.0f, 1.0f));
    }

    /**
     * Because of the && order, positionAt only runs for fractions strictly inside 0 to 1; at the
     * ends progressPoint keeps stale values, but hasProgressArc stops them from being drawn.
     */
    public final void updateProgressPath(float value) {
        this.progress = value;
        this.progressPath = this.arcPathBuilder.segmentTo(value);
        this.hasProgressArc = value > 0.0f && value < 1.0f && this.arcPathBuilder.positionAt(value, this.progressPoint);
    }

    @Override
    public final void draw(Canvas canvas, DrawState drawState) {
        // Throws NullPointerException at once if drawState is null.
        drawState.getClass();
        // Nothing is drawn before attach or after clear.
        if (scaler != null && labelView != null) {
            canvas.drawCircle(centerX, centerY, centerRadius, trackPaint);
            // The full ring goes down first so the progress segment, drawn next in the same stroke
            // width, lies on top of it.
            canvas.drawPath(this.arcPathBuilder.path, progressPaint);
            if (progressPath != null) {
                canvas.drawPath(progressPath, progressArcPaint);
            }
            if (hasProgressArc) {
                // While resting only the halo is skipped; the dot below is still drawn.
                if (!(drawState.resting)) {
                    int haloAlpha = alpha;
                    if (drawState.isPulsing()) {
                        // Triangle wave that scales the halo alpha between 85% and 100%
                        float phase = 2.0f * kotlin.ranges.RangesKt.coerceIn(drawState.phase, 0.0f, 1.0f);
                        float wave = phase;
                        // Folds the second half back down, so a drawState.phase of 0.75 gives 1.5,
                        // then 0.5, the same as 0.25, and the peak sits at 0.5.
                        if (!(phase <= 1.0f)) {
                            wave = 2.0f - phase;
                        }
                        // Worked example: a drawState.phase of 0.25 gives a phase of 0.5 and a
                        // factor of 0.925, so an alpha of 200 draws at 185.
                        haloAlpha = (int) (alpha * (wave * 0.14999998f + 0.85f));
                    }
                    // Alpha is set every time the halo is drawn, so a pulsed value never leaks
                    // into a later non-pulsing frame.
                    haloPaint.setAlpha(haloAlpha);
                    canvas.drawCircle(progressPoint[0], progressPoint[1], outerRadius, haloPaint);
                }
                canvas.drawCircle(progressPoint[0], progressPoint[1], innerRadius, innerPaint);
            }
            float offset = 0.0f;
            // The result decides the label layout: true keeps the labels where they are, and false
            // lets them shift up.
            boolean isPhoneIconBottomCenterExpand = this.arcDrawer.draw(canvas, drawState.level, drawState.blinking, trackX, trackY, trackRadius, iconPaint);
            if (!isPhoneIconBottomCenterExpand) {
                // Shift the texts up to close half the gap left above them
                offset = (iconBounds.top - (trackY - (trackRadius / 2.0f))) / 2.0f;
                // If the scale calls returned their inputs, the target is 321 - 41 = 280, so an
                // icon top of 395 gives an offset of 57.5; an icon top above 280 would give a
                // negative offset, which is clamped to zero.
                if (offset < 0.0f) {
                    offset = 0.0f;
                }
            }
            if (offset != 0.0f) {
                canvas.translate(0.0f, -offset);
            }
            labelView.drawTitle(canvas, drawState.valueText, iconBounds, iconX, iconY);
            labelView.drawSubtitle(canvas, drawState.metricText, labelBounds, labelX, labelY, true);
            // Undoes the shift so that later drawing on this canvas is not moved.
            if (offset != 0.0f) {
                canvas.translate(0.0f, offset);
            }
        }
    }

    @Override
    public final void attach(Dimensions dimensions, DrawPaints drawPaints) {
        // Throws NullPointerException early if either argument is null.
        dimensions.getClass();
        drawPaints.getClass();
        scaler = dimensions;
        labelView = drawPaints;
        centerX = dimensions.scaleX(500.0f);
        centerY = dimensions.scaleY(465.0f);
        centerRadius = dimensions.scale(350.0f);
        float arcRadius = dimensions.scale(302.0f);
        arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // Clears the previous attach's arcs so that a repeated attach does not append a second
        // ring.
        arcPath.rewind();
        // Android measures angles clockwise from the positive x axis, so -90 is the top; two
        // 180-degree sweeps make a full circle from the top, and the first arcTo forces a moveTo
        // so that no line joins it from an old point.
        arcPath.arcTo(arcBounds, -90.0f, 180.0f, true);
        arcPath.arcTo(arcBounds, 90.0f, 180.0f, false);
        arcPath.close();
        arcPathBuilder.setPath(arcPath);
        trackPaint.setStrokeWidth(Dimensions.scaledStroke(dimensions, 8.0f));
        // Both progress paints share this width, so the segment exactly covers the ring beneath
        // it.
        float pd = Dimensions.scaledStroke(dimensions, 24.0f);
        progressPaint.setStrokeWidth(pd);
        progressArcPaint.setStrokeWidth(pd);
        dimensions.mapRect(220.0f, 395.0f, 780.0f, 535.0f, iconBounds);
        dimensions.mapRect(355.0f, 560.0f, 645.0f, 620.0f, labelBounds);
        trackX = dimensions.scaleX(500.0f);
        trackY = dimensions.scaleY(321.0f);
        trackRadius = dimensions.scale(82.0f);
        innerRadius = dimensions.scale(17.0f);
        outerRadius = dimensions.scale(33.0f);
        iconX = dimensions.scale(190.0f);
        labelX = dimensions.scale(58.0f);
        // On normal meters these offsets depend only on density, while compact (small) meters use
        // the scaled values below.
        iconY = 28.0f * dimensions.density;
        labelY = 9.0f * dimensions.density;
        if (dimensions.isCompact()) {
            iconY = dimensions.scale(60.0f);
            labelY = dimensions.scale(26.0f);
        }
        labelView.reset();
        arcDrawer.reset();
        // Recomputes the segment and end point for the stored progress against the new path, so a
        // value set before this attach is shown correctly.
        updateProgressPath(progress);
    }
}
