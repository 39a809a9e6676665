/*
 * Draws a ring of radial ticks that fill with progress, a marker from arcAnimator near the center,
 * and a value title with a metric subtitle. attach must run first: it turns fixed design
 * coordinates into pixel centers, radii, stroke widths and precomputed tick endpoints, which draw
 * then only reads. draw does nothing until attach has set dimens and gauge, and clear unsets them
 * again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class ArcGaugeRenderer implements Renderer {

    public Dimensions dimens;
    public DrawPaints gauge;

    /**
     * Unfilled ticks use tickPaint and filled ticks use activePaint; strokePaint is the wider halo
     * under the leading tick, and fillPaint is passed to arcAnimator.
     */
    public final Paint tickPaint;
    public final Paint activePaint;
    public final Paint strokePaint;
    public final Paint fillPaint;

    public final WaveState tickLayout = new WaveState();
    public final ArcDrawer arcAnimator = new ArcDrawer(null);
    public final RectF bounds = new RectF();
    public final RectF labelBounds = new RectF();

    public float centerX;
    public float centerY;
    public float innerRadius;
    public float outerRadius;
    public float strokeWidth;
    public float strokeHalfWidth;
    /**
     * Per-tick endpoints and rotations, indexed 0 to count-1, which attach reallocates only when
     * the count changes.
     */
    public float[] tickStartX;
    public float[] tickStartY;
    public float[] tickEndX;
    public float[] tickEndY;
    public float[] tickAngles;
    public float labelCenterX;
    public float labelCenterY;
    public float pointerWidth;
    public float pointerHeight;
    public float pointerOffset;
    public float labelX;
    public float labelY;

    public ArcGaugeRenderer() {
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeCap(Paint.Cap.ROUND);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        tickStartX = new float[0];
        tickStartY = new float[0];
        tickEndX = new float[0];
        tickEndY = new float[0];
        tickAngles = new float[0];
    }

    @Override
    public final void clear() {
        dimens = null;
        gauge = null;
    }

    @Override
    public final void applyPalette(SpeedometerPalette p) {
        tickPaint.setColor(p.gradientStart);
        activePaint.setColor(p.baseColor);
        strokePaint.setColor(p.gradientEnd);
        fillPaint.setColor(p.baseColor);
        if (gauge != null && gauge.primaryPaint != null)
            gauge.primaryPaint.setColor(p.primaryColor100);
        if (gauge != null && gauge.secondaryPaint != null)
            gauge.secondaryPaint.setColor(p.primaryColor60);
    }

    @Override
    public final boolean isContinuous() {
        return false;
    }

    @Override
    public final void draw(Canvas canvas, DrawState state) {
        if (dimens == null || gauge == null) return;

        int total = tickLayout.count;
        if (total == 0) return;

        float clamped = kotlin.ranges.RangesKt.coerceIn(state.progress, 0f, 1f);
        // activeCount is the number of whole filled ticks: with 48 ticks and progress 0.51, 0.51 *
        // 48 = 24.48 gives 24, which is indices 0 to 23.
        int activeCount = (int) Math.floor(kotlin.ranges.RangesKt.coerceIn(clamped, 0f, 1f) * total);
        if (activeCount > total) activeCount = total;
        float clampedVal = kotlin.ranges.RangesKt.coerceIn(clamped, 0f, 1f);
        float exact = clampedVal * total;
        int segments = (int) Math.floor(exact);
        if (segments > total) segments = total;
        // The remainder, 0.48 in that example, belongs to the partly filled tick. At full progress
        // segments equals total and fraction is forced to 0, so tickAngles is never read at index
        // total.
        float fraction = segments == total ? 0f : exact - segments;

        for (int i = activeCount; i < total; i++) {
            canvas.drawLine(tickStartX[i], tickStartY[i],
                    tickEndX[i], tickEndY[i], tickPaint);
        }

        // When the fill ends exactly on a tick and the gauge is not resting, the last filled tick
        // gets the wider halo. The halo is drawn before the filled ticks so the tick itself stays
        // on top.
        if (fraction == 0f && activeCount > 0 && !state.resting) {
            int tip = activeCount - 1;
            canvas.drawLine(tickStartX[tip], tickStartY[tip],
                    tickEndX[tip], tickEndY[tip], strokePaint);
        }

        for (int i = 0; i < activeCount; i++) {
            canvas.drawLine(tickStartX[i], tickStartY[i],
                    tickEndX[i], tickEndY[i], activePaint);
        }

        // Partially filled tick: draw it rotated into place and clipped to the fraction
        if (fraction > 0f) {
            // The partial tick is drawn as a vertical line above the center on a canvas rotated by
            // that tick's angle; restoreToCount undoes both the rotation and the clip.
            int save = canvas.save();
            canvas.rotate(tickAngles[activeCount], centerX, centerY);

            float radius = outerRadius - innerRadius;
            // The clip runs from the inner radius outward by fraction of the tick length, 48% for
            // 0.48. It also extends strokeHalfWidth below the inner end, which leaves room for the
            // round cap.
            float top = centerY - innerRadius - fraction * radius;
            canvas.clipRect(centerX - strokeWidth, top,
                    centerX + strokeWidth, centerY - innerRadius + strokeHalfWidth);

            if (!state.resting)
                canvas.drawLine(centerX, centerY - innerRadius,
                        centerX, centerY - outerRadius, strokePaint);
            canvas.drawLine(centerX, centerY - innerRadius,
                    centerX, centerY - outerRadius, activePaint);

            canvas.restoreToCount(save);
        }

        float pl = 0f;
        float cx = labelCenterX;
        float cy = labelCenterY;
        Paint cont = fillPaint;
        boolean activeContact = arcAnimator.draw(canvas,
                state.level, state.blinking, cx, cy, pointerWidth, cont);
        // When arcAnimator.draw returns false, the texts are lifted by half the gap between the
        // title box top and the marker's top edge, never by a negative amount; a 40 px gap gives a
        // 20 px lift.
        if (!activeContact) {
            float pt = cy - pointerWidth / 2f;
            pl = Math.max((bounds.top - pt) / 2f, 0f);
        }
        // The lift applies only to the title and subtitle, and the translate at the end undoes it;
        // both translates are skipped when pl is 0.
        if (pl != 0f) canvas.translate(0f, -pl);

        float px = pointerHeight;
        float py = pointerOffset;
        gauge.drawTitle(canvas, state.valueText, bounds, px, py);

        float tx = labelX;
        float ty = labelY;
        gauge.drawSubtitle(canvas, state.metricText, labelBounds, tx, ty, true);

        if (pl == 0f) return;
        canvas.translate(0f, pl);
    }

    @Override
    public final void attach(Dimensions dimens, DrawPaints gauge) {
        this.dimens = dimens;
        this.gauge = gauge;

        centerX = dimens.scaleX(500f);
        centerY = dimens.scaleY(475f);
        innerRadius = dimens.scale(300f);
        outerRadius = dimens.scale(350f);

        float tickW = Dimensions.scaledStroke(dimens,
                dimens.isCompact() ? 9f : 13f);
        tickPaint.setStrokeWidth(tickW);
        activePaint.setStrokeWidth(tickW);
        // The halo is the tick width plus scale(5) on each side; the same value serves as the
        // half-width of the clip for the partial tick.
        float stroke = dimens.scale(5f) * 2f + tickW;
        strokePaint.setStrokeWidth(stroke);
        strokeWidth = stroke;
        strokeHalfWidth = stroke / 2f;

        // 48 ticks are used unless scale(39.3) minus the tick width is below one density unit, in
        // which case 36 are used.
        int count = dimens.scale(39.3f) - tickW < dimens.density
                ? 36 : 48;
        WaveState.init(tickLayout, count);
        if (tickStartX.length != count) {
            tickStartX = new float[count];
            tickStartY = new float[count];
            tickEndX = new float[count];
            tickEndY = new float[count];
            tickAngles = new float[count];
        }
        float ia = 90f;
        for (int i = 0; i < count; i++) {
            tickStartX[i] = tickLayout.xAt(centerX, innerRadius, i);
            tickStartY[i] = tickLayout.yAt(centerY, innerRadius, i);
            tickEndX[i] = tickLayout.xAt(centerX, outerRadius, i);
            tickEndY[i] = tickLayout.yAt(centerY, outerRadius, i);
            // The -90 and +90 cancel, so tick i turns by i/count of a full circle; with 48 ticks,
            // tick 12 gets 90 degrees.
            tickAngles[i] = ((float) i / count) * 360f - 90f + ia;
        }

        dimens.mapRect(220f, 405f, 780f, 545f, bounds);
        dimens.mapRect(370f, 570f, 630f, 630f, labelBounds);

        labelCenterX = dimens.scaleX(500f);
        labelCenterY = dimens.scaleY(331f);
        pointerWidth = dimens.scale(82f);
        pointerHeight = dimens.scale(190f);
        labelX = dimens.scale(58f);
        float density = dimens.density;
        labelY = density * 9f;
        pointerOffset = 28f * density;
        if (dimens.isCompact()) {
            pointerOffset = dimens.scale(60f);
            labelY = dimens.scale(26f);
        }

        gauge.reset();
        arcAnimator.reset();
    }
}
