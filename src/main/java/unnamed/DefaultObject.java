/*
 * Draws an analog ammeter from fixed design coordinates scaled through Dimensions. attach computes
 * pixel positions, stroke widths and text size limits. applyPalette colours the paints. draw
 * renders the scale, progress arc, ticks, needle, hub, status dot and the two texts from a
 * DrawState. draw does nothing before attach or after clear, because clear drops the dimensions
 * and paints.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The "analog_amp" meter (created by DefaultObjectFactory): an analog ammeter dial, a 240 degree
 * scale with ticks and a needle at the current position, the status dot above the hub and the
 * value and unit texts below it.
 */
public final class DefaultObject implements Renderer {
    /**
     * Angles are in degrees, clockwise from the positive x axis as Canvas uses them. Sweeping 240
     * from 150 ends at 390, that is 30 degrees, which leaves a 120 degree gap at the bottom.
     */
    public static final float START_ANGLE = 150f;
    public static final float SWEEP = 240f;
    /**
     * Number of tick intervals. The loop draws TICKS + 1 = 25 ticks, so both ends of the scale get
     * one.
     */
    public static final int TICKS = 24;

    public final Paint scalePaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.STROKE);
    public final Paint activePaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.STROKE);
    public final Paint tickPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.STROKE);
    public final Paint needlePaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.STROKE);
    public final Paint hubPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    public final ArcDrawer dotDrawer = new ArcDrawer(null);
    public final RectF arcBounds = new RectF();
    public final RectF valueBounds = new RectF();
    public final RectF unitBounds = new RectF();
    /**
     * Null until attach and again after clear; draw checks both before drawing anything.
     */
    public Dimensions dimensions;
    public DrawPaints paints;
    public float cx, cy, radius, tickInner, needleLength, hubRadius, dotY, dotSize;
    public float valueMax, valueMin, unitMax, unitMin;

    public DefaultObject() {
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void attach(Dimensions d, DrawPaints p) {
        dimensions = d;
        paints = p;
        cx = d.scaleX(500f);
        cy = d.scaleY(520f);
        radius = d.scale(380f);
        // A box 760 design units wide around the centre (500, 520), matching the 380 radius.
        d.mapRect(120f, 140f, 880f, 900f, arcBounds);
        tickInner = d.scale(340f);
        needleLength = d.scale(330f);
        hubRadius = d.scale(28f);
        dotY = d.scaleY(380f);
        dotSize = d.scale(60f);
        scalePaint.setStrokeWidth(Dimensions.scaledStroke(d, 14f));
        activePaint.setStrokeWidth(Dimensions.scaledStroke(d, 14f));
        tickPaint.setStrokeWidth(Dimensions.scaledStroke(d, 4f));
        needlePaint.setStrokeWidth(Dimensions.scaledStroke(d, 10f));
        d.mapRect(200f, 580f, 800f, 740f, valueBounds);
        d.mapRect(260f, 750f, 740f, 820f, unitBounds);
        valueMax = d.scale(160f);
        unitMax = d.scale(56f);
        // Minimum text sizes: compact layouts scale with the meter, others use a fixed floor of 24
        // and 9 times the density.
        valueMin = d.isCompact() ? d.scale(50f) : 24f * d.density;
        unitMin = d.isCompact() ? d.scale(22f) : 9f * d.density;
        // Resetting the shared text paints and the dot drawer here stops sizes from a previous
        // attach from carrying over.
        p.reset();
        dotDrawer.reset();
    }

    @Override
    public void applyPalette(SpeedometerPalette palette) {
        scalePaint.setColor(palette.gradientStart);
        activePaint.setColor(palette.baseColor);
        tickPaint.setColor(palette.primaryColor60);
        needlePaint.setColor(palette.highlightColor);
        hubPaint.setColor(palette.baseColor);
        if (paints != null) paints.setColors(palette.primaryColor100, palette.primaryColor60);
    }

    @Override
    public void draw(Canvas canvas, DrawState state) {
        if (dimensions == null || paints == null) return;
        // Clamping keeps the arc and the needle on the scale. For example, 0.5 gives a 120 degree
        // active arc and a needle at 270 degrees, pointing straight up.
        float progress = kotlin.ranges.RangesKt.coerceIn(state.progress, 0f, 1f);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP, false, scalePaint);
        if (progress > 0f) canvas.drawArc(arcBounds, START_ANGLE, SWEEP * progress, false, activePaint);
        for (int i = 0; i <= TICKS; i++) {
            double a = Math.toRadians(START_ANGLE + SWEEP * i / TICKS);
            // Every fourth tick (0, 4, ... 24, seven in all) starts 24 units further in. Since
            // each tick ends 14 units past tickInner, short ticks are 14 units long and long ones
            // 38.
            float inner = i % 4 == 0 ? tickInner - dimensions.scale(24f) : tickInner;
            canvas.drawLine(cx + (float) Math.cos(a) * inner, cy + (float) Math.sin(a) * inner,
                    cx + (float) Math.cos(a) * tickInner + (float) Math.cos(a) * dimensions.scale(14f),
                    cy + (float) Math.sin(a) * tickInner + (float) Math.sin(a) * dimensions.scale(14f), tickPaint);
        }
        double needle = Math.toRadians(START_ANGLE + SWEEP * progress);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needle) * needleLength, cy + (float) Math.sin(needle) * needleLength, needlePaint);
        // The hub is drawn after the needle, so it covers the needle's base.
        canvas.drawCircle(cx, cy, hubRadius, hubPaint);
        // The status dot reuses the hub paint and sits at dotY, above the hub.
        dotDrawer.draw(canvas, state.level, state.blinking, cx, dotY, dotSize, hubPaint);
        paints.drawTitle(canvas, state.valueText, valueBounds, valueMax, valueMin);
        paints.drawSubtitle(canvas, state.metricText, unitBounds, unitMax, unitMin, true);
    }

    @Override
    public void clear() {
        dimensions = null;
        paints = null;
    }

    @Override
    public boolean isContinuous() {
        return false;
    }
}
