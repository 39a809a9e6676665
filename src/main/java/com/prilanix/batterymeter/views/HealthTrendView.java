/*
 * Draws a smoothed line chart of health percentages and lets the user scrub it for per-sample
 * details. Each draw reads the public values and dates lists and computes pixel positions into xs
 * and ys. It then builds the line and area paths and paints the labels. When selectedIndex is
 * valid, it also paints a guide line and a tooltip. Touch handling reuses the xs cached by the
 * last draw to pick the nearest sample, stores it in selectedIndex and invalidates, so selection
 * only works once the view has been drawn with at least two values.
 */
package com.prilanix.batterymeter.views;

import androidx.core.graphics.ColorUtils;
import kotlin.ranges.RangesKt;
import unnamed.BatteryUtils;
import unnamed.CurveBuilder;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.prilanix.batterymeter.R;

import java.util.List;

import unnamed.PaintFactory;

/**
 * Health trend line across saved health snapshots (oldest → newest, left →
 * right). The y-range runs from 100% down to a few points below the lowest
 * reading rather than the full 0–100 scale. Touching the chart shows a tooltip
 * for the nearest sample.
 */
public final class HealthTrendView extends View {

    /** Health % over time, oldest first. */
    public List<Integer> values = CollectionsKt.emptyList();

    /** Day-epoch per sample (same indices as [values]), oldest first; for tooltip date formatting. */
    public List<Long> dates = CollectionsKt.emptyList();

    /**
     * Pixels per dp; every size below is written in dp and multiplied by this.
     */
    public final float density = getResources().getDisplayMetrics().density;
    public final int primaryColor;

    public final Paint linePaint;
    public final Paint fillPaint;
    public final Paint dotPaint;
    public final Paint labelPaint;
    public final Paint guidePaint;
    public final Paint cardPaint;
    public final Paint tooltipPaint;
    public final Paint tooltipTextPaint;

    public final RectF tooltipRect = new RectF();

    public final Path linePath = new Path();
    public final Path areaPath = new Path();

    /**
     * Pixel positions of each sample, rebuilt on every draw and read back by onTouchEvent for hit
     * testing; empty until the first draw with two or more values.
     */
    public float[] xs = new float[0];
    public float[] ys = new float[0];
    /**
     * Vertical extent of the plot area from the last draw; the selection guide line spans it.
     */
    public float plotTop, plotBottom;
    /**
     * Index of the touched sample, or -1 when nothing is touched; set on down or move, cleared on
     * lift or cancel.
     */
    public int selectedIndex = -1;

    /**
     * The one-argument form passes mask 6, which has bit 0x2 set, so attrs is dropped (it is null
     * anyway); the two-argument form passes 4, so attrs reaches the superclass.
     */
    public HealthTrendView(Context context) { this(context, null, 6); }
    public HealthTrendView(Context context, AttributeSet attrs) { this(context, attrs, 4); }

    /** When bit 0x2 of {@code defaultsMask} is set, {@code attrs} is ignored; the default style is always 0. */
    public HealthTrendView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);

        // Theme colors are resolved once at construction and baked into the paints below.
        primaryColor = BatteryUtils.resolveThemeColor(context, R.attr.colorPrimary);
        int onVariant = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant);
        int onSurface = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurface);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.5f * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(primaryColor);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(primaryColor);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(onVariant);
        labelPaint.setTextSize(10f * density);

        guidePaint = PaintFactory.create(1, Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1f * density);
        // The guide is the on-surface color at alpha 70 of 255, a faint vertical marker.
        guidePaint.setColor(ColorUtils.setAlphaComponent(onSurface, 70));

        cardPaint = PaintFactory.create(1, Paint.Style.FILL);
        cardPaint.setColor(BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainer));

        tooltipPaint = PaintFactory.create(1, Paint.Style.FILL);
        tooltipPaint.setColor(BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainerHighest));

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(onSurface);
        tooltipTextPaint.setTextSize(11f * density);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = values.size();
        // A line needs two points, and n - 1 is a divisor below, so fewer than two values draws
        // nothing.
        if (n < 2) return;

        // The left margin is wider to leave room for the 100% and floor labels.
        float left = 28f * density;
        float right = 8f * density;
        float top = 8f * density;
        float bottom = 6f * density;
        float w = getWidth() - left - right;
        float h = getHeight() - top - bottom;
        // A view no larger than its margins has no plot area, so drawing stops here.
        if (w <= 0 || h <= 0) return;

        // Zoom the vertical range: 100% at the top, a few points below the lowest value at the bottom.
        int minY = ((Number) CollectionsKt.minOrThrow(values)).intValue() - 3;
        // Example: a lowest value of 88 gives minY 85 and span 15, so a reading of 92 sits 8/15 of
        // the plot height below the top. minY cannot go under 0, and span is held at 1 or more so
        // a lowest value of 103 or above cannot make it zero or negative.
        if (minY < 0) minY = 0;
        int span = 100 - minY;
        if (span < 1) span = 1;

        // Arrays are reallocated only when the sample count changes; otherwise they are
        // overwritten in place, avoiding an allocation per frame.
        if (xs.length != n) {
            xs = new float[n];
            ys = new float[n];
        }
        for (int i = 0; i < n; i++) {
            // Samples are spaced evenly by index, not by date: with 5 samples, index 2 lands at
            // left + w/2.
            xs[i] = left + (w * i) / (n - 1);
            ys[i] = top + (100 - values.get(i)) * h / span;
        }
        plotTop = top;
        plotBottom = getHeight() - bottom;

        linePath.reset();
        // The curve is built from the same xs and ys that touch handling uses, so the selection
        // dot sits on the drawn points.
        CurveBuilder.addSmoothCurve(linePath, xs, ys, n);

        float baseline = getHeight() - bottom;
        // The area copies the line and closes down to the bottom edge under the last and first
        // samples, giving the shape filled under the curve.
        areaPath.set(linePath);
        areaPath.lineTo(xs[n - 1], baseline);
        areaPath.lineTo(xs[0], baseline);
        areaPath.close();

        // The shader depends on top and baseline, which change with view size, so it is rebuilt
        // each draw; the fill fades from alpha 64 at the top to fully clear at the bottom.
        fillPaint.setShader(new LinearGradient(0, top, 0, baseline,
                ColorUtils.setAlphaComponent(primaryColor, 64), ColorUtils.setAlphaComponent(primaryColor, 0), Shader.TileMode.CLAMP));
        canvas.drawPath(areaPath, fillPaint);
        canvas.drawPath(linePath, linePaint);

        // Current value dot at the latest sample.
        canvas.drawCircle(xs[n - 1], ys[n - 1], 3.5f * density, dotPaint);

        // Tiny y-axis ticks: top = scale max (100), bottom = the zoomed floor.
        canvas.drawText("100%", 2f * density, top + labelPaint.getTextSize(), labelPaint);
        // The floor label's baseline sits on the plot bottom, which is exactly where a value of
        // minY maps to.
        canvas.drawText(minY + "%", 2f * density, getHeight() - bottom, labelPaint);

        // An index set by an earlier touch is only honoured if it still falls inside the current
        // values.
        if (selectedIndex >= 0 && selectedIndex < n) {
            float vw = getWidth();
            float sx = xs[selectedIndex];
            float sy = ys[selectedIndex];

            canvas.drawLine(sx, plotTop, sx, plotBottom, guidePaint);
            // A larger surface-colored disc under the dot forms a ring that separates it from the
            // line.
            canvas.drawCircle(sx, sy, 5f * density, cardPaint);
            canvas.drawCircle(sx, sy, 3.5f * density, dotPaint);

            // getOrNull tolerates a dates list shorter than values; such samples show only the
            // percent.
            Long day = (Long) CollectionsKt.getOrNull(dates, selectedIndex);
            String dateText = null;
            if (day != null) {
                // Dates hold whole days since the epoch; multiplying by 86,400,000 ms per day
                // gives midnight UTC. FORMAT_UTC formats in UTC so the shown day does not shift
                // with the device time zone.
                long millis = day * 86_400_000L;
                dateText = DateUtils.formatDateTime(getContext(), millis,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_UTC
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            }
            String label = (dateText != null)
                    ? values.get(selectedIndex) + "% · " + dateText
                    : values.get(selectedIndex) + "%";

            float tPadH = 8f * density;
            float tPadV = 5f * density;
            float tw = tooltipTextPaint.measureText(label) + tPadH * 2;
            float th = tooltipTextPaint.getTextSize() + tPadV * 2;

            // The tooltip is centred on the sample but kept between the left margin and the right
            // edge. coerceIn throws when its maximum is below its minimum. So when the tooltip is
            // wider than the space, the upper bound falls back to left and the box starts at the
            // margin.
            float maxTx = vw - right - tw;
            float tx = RangesKt.coerceIn(sx - tw / 2f, left, maxTx < left ? left : maxTx);
            // Placed 8dp above the point, but no higher than 2dp from the top, so near the top it
            // can overlap the point.
            float ty = sy - th - (8f * density);
            float minTop = 2f * density;
            if (ty < minTop) ty = minTop;

            tooltipRect.set(tx, ty, tx + tw, ty + th);
            canvas.drawRoundRect(tooltipRect, 6f * density, 6f * density, tooltipPaint);
            // Font ascent is negative, so subtracting it puts the top of the text at the vertical
            // padding.
            canvas.drawText(label, tx + tPadH, ty + tPadV - tooltipTextPaint.getFontMetrics().ascent,
                    tooltipTextPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // xs is empty until the first draw, so touches before that go to the default handling.
        if (values.size() < 2 || xs.length == 0) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ViewParent parent = getParent();
                // Stops a scrolling parent from taking over the drag, so the finger can scrub
                // along the chart.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                float x = event.getX();
                int nearest = 0;
                float best = Float.MAX_VALUE;
                // Nearest by horizontal distance only; because the comparison is strict, the
                // earlier sample wins a tie.
                for (int i = 0; i < xs.length; i++) {
                    float d = Math.abs(xs[i] - x);
                    if (d < best) {
                        best = d;
                        nearest = i;
                    }
                }
                selectedIndex = nearest;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewParent p = getParent();
                if (p != null) p.requestDisallowInterceptTouchEvent(false);
                // Only a real lift counts as a click; a cancel just clears the selection.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                // Clearing the selection on lift hides the tooltip as soon as the finger leaves.
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public final boolean performClick() {
        // The click raised from onTouchEvent goes through the framework's click handling here, and
        // is always reported as handled.
        super.performClick();
        return true;
    }

}
