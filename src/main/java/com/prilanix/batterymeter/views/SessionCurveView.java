/*
 * Plots a series of (battery percent, reading) pairs as a filled line with gridlines, axis labels
 * and a touch tooltip. setData sorts the pairs by percent, stores the color and unit, and
 * invalidates. onDraw derives a padded value range and a round grid step, then sizes the left
 * margin from the widest grid label. It fills xs and ys and draws the path built through XMapper
 * and YMapper. Touch picks the sample nearest in x from the xs of the last draw and redraws with
 * its tooltip until the finger lifts.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.core.graphics.ColorUtils;

import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import unnamed.BatteryUtils;
import unnamed.ChartPaths;

/**
 * Charts one reading (with its unit) against battery percent. The y-range is
 * trimmed to the data's own spread rather than a fixed scale (same idea as
 * [HealthTrendView]).
 */
public final class SessionCurveView extends View {

    public static final int ZERO = 0;

    /**
     * Pairs of battery percent (first) and reading (second). onDraw takes the first and last
     * entries as the ends of the x axis, which is why setData sorts them.
     */
    public List<Pair<Integer, Float>> points = Collections.emptyList();
    /**
     * Unit text added to grid labels and the tooltip; empty means none.
     */
    public String unit = "";

    public final float density = getResources().getDisplayMetrics().density;
    /**
     * Also drives the area gradient, so it is set through setData together with the line and dot
     * paints.
     */
    public int lineColor;

    public final Paint linePaint;
    public final Paint fillPaint;
    public final Paint labelPaint;
    public final Path linePath = new Path();
    public final Path areaPath = new Path();

    // Horizontal gridlines with their labels across the y-axis, plus a
    // vertical guideline, dot and tooltip for the touched point.
    public final Paint gridPaint;
    public final Paint gridLabelPaint;
    public final Paint guidePaint;
    public final Paint dotPaint;
    public final Paint dotRingPaint;
    public final Paint tooltipPaint;
    public final Paint tooltipTextPaint;
    public final RectF tooltipRect = new RectF();

    /**
     * Pixel positions of each point from the last draw, used for the end dot, the selection and
     * touch hit testing.
     */
    public float[] xs = new float[0];
    public float[] ys = new float[0];
    public float plotTop, plotBottom;
    public int selectedIndex = -1;

    public SessionCurveView(Context context) { this(context, null, 6); }
    public SessionCurveView(Context context, AttributeSet attrs) { this(context, attrs, 4); }

    /** When bit 0x2 of {@code defaultsMask} is set, {@code attrs} is ignored; the default style is always 0. */
    public SessionCurveView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);

        // Line, label and dot colors are left unset here and filled in by setData.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.5f * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(10f * density);

        int onSurface = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurface);
        // Grid lines use on-surface at alpha 20 of 255, fainter than the guide at 70; grid labels
        // use 130.
        gridPaint = newPaint(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f * density);
        gridPaint.setColor(ColorUtils.setAlphaComponent(onSurface, 20));

        gridLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLabelPaint.setTextSize(9f * density);
        gridLabelPaint.setColor(ColorUtils.setAlphaComponent(onSurface, 130));

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1f * density);
        guidePaint.setColor(ColorUtils.setAlphaComponent(onSurface, 70));

        dotPaint = newPaint(Paint.Style.FILL);
        dotRingPaint = newPaint(Paint.Style.FILL);
        dotRingPaint.setColor(BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainer));

        tooltipPaint = newPaint(Paint.Style.FILL);
        tooltipPaint.setColor(BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainerHighest));

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(onSurface);
        tooltipTextPaint.setTextSize(11f * density);
    }

    private static Paint newPaint(Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        return paint;
    }

    /** Whole numbers and values from 100 up print without decimals, the rest with one. */
    public static String formatValue(float value) {
        // Examples: 42.0 prints 42, 3.14 prints 3.1, 123.4 prints 123. String.format uses the
        // default locale, so the decimal separator can be a comma.
        if (!(value >= 100f) && value != MathKt.roundToInt(value)) {
            return String.format("%.1f", value);
        }
        return String.valueOf(MathKt.roundToInt(value));
    }

    /** Appends the unit; "%" and degree units attach without a space. */
    public final String formatWithUnit(float value) {
        // Examples: 42 with unit % gives 42%, with °C gives 42°C, with mA gives 42 mA, and with no
        // unit gives 42.
        return unit.length() == 0 ? formatValue(value) :
                (Objects.equals(unit, "%") || unit.startsWith("°")) ? formatValue(value) + unit :
                        formatValue(value) + " " + unit;
    }

    public final void setData(int color, String unit, List points) {
        // Sorting by percent puts points in x order, so the first and last entries bound the axis
        // and the path runs left to right.
        this.points = CollectionsKt.sortedWith(points, new PointKeyComparator());
        this.lineColor = color;
        this.unit = unit;
        linePaint.setColor(color);
        // Bottom labels use the series color at alpha 190 of 255.
        int labelColor = ColorUtils.setAlphaComponent(color, 190);
        labelPaint.setColor(labelColor);
        dotPaint.setColor(color);
        // An earlier selection index may not match the new points, so it is cleared.
        selectedIndex = -1;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean nv;
        int n = points.size();
        float vw = getWidth();
        float vh = getHeight();
        nv = (vw <= 0) | (vh <= 0);
        // Draws only with at least two points and a non-empty view; otherwise nothing is drawn.
        if (!(n < 2) && !nv) {
            float density = this.density;
            float gap = 8f * density;
            float padding = 16f * density;
            float top = padding;
            float bottom = padding;
            // This relies on sorted points, so the first and last entries give the smallest and
            // largest percent. span is held at 1 so that points sharing one percent do not divide
            // by zero; they all land at the left edge.
            int startInt = ((Number) ((Pair) CollectionsKt.first(points)).getFirst()).intValue();
            int endInt = ((Number) ((Pair) CollectionsKt.last(points)).getFirst()).intValue();
            int span = endInt - startInt;
            if (span < 1) span = 1;

            Iterator iterator = points.iterator();
            if (!iterator.hasNext()) {
                throw new NoSuchElementException();
            }
            // Two passes over the points find the largest and smallest reading.
            float maxY = ((Number) ((Pair) iterator.next()).getSecond()).floatValue();
            while (iterator.hasNext()) {
                maxY = Math.max(maxY, ((Number) ((Pair) iterator.next()).getSecond()).floatValue());
            }
            Iterator iterator1 = points.iterator();
            if (!iterator1.hasNext()) {
                throw new NoSuchElementException();
            }
            float minY = ((Number) ((Pair) iterator1.next()).getSecond()).floatValue();
            while (iterator1.hasNext()) {
                minY = Math.min(minY, ((Number) ((Pair) iterator1.next()).getSecond()).floatValue());
            }

            // Headroom above the data is 15% of the spread, or 15% of padValue when the spread is
            // smaller, so flat data still gets space. Example: readings from 20 to 40 give
            // rawRange 20, padValue 4.2, viewMax 43 and viewMin 17.
            float rawRange = maxY - minY;
            float padValue = 0.08f * maxY + 1f;
            float viewMax = maxY + (rawRange < padValue ? padValue : rawRange) * 0.15f;
            float viewMin = minY - rawRange * 0.15f;
            // For non-negative data the lower bound is never below zero.
            if (viewMin < 0f && minY >= 0f) viewMin = 0f;
            float fullRange = viewMax - viewMin;
            // Mapping divides by range, held at 1 or more. A flat series of 5 gives viewMax about
            // 5.21 and viewMin 5, so its points sit about 0.21 of the plot height below the top.
            float range = fullRange < 1f ? 1f : fullRange;

            // Grid step: about a third of the range, rounded to 1, 2, 5 or 10 × 10^n.
            float step;
            if (fullRange <= 0f) {
                step = 0f;
            } else {
                // Continuing the 20-to-40 example: fullRange 26 gives target about 8.67, magnitude
                // 1 and normalized about 8.67, so the multiplier is 10 and the step is 10.
                float target = fullRange / 3f;
                float magnitude = (float) Math.pow(10.0, Math.floor(Math.log10(target)));
                float normalized = target / magnitude;
                float mult = normalized < 1.5f ? 1f : normalized < 3f ? 2f : normalized < 7f ? 5f : 10f;
                step = mult * magnitude;
            }

            List gridLines = new ArrayList();
            if (step > 0f) {
                // Grid values start at the first multiple of step at or above viewMin and stop
                // just past viewMax. The slack of 0.001 step keeps a line that lands on viewMax
                // despite float drift. In the example, lines fall at 20, 30 and 40.
                float gridValue = (float) Math.ceil(viewMin / step) * step;
                float limit = 0.001f * step + viewMax;
                while (gridValue <= limit) {
                    if (gridValue >= viewMin) {
                        gridLines.add(gridValue);
                    }
                    gridValue += step;
                }
            }
            Iterator iterator2 = gridLines.iterator();
            Float maxLabelWidth = null;
            if (iterator2.hasNext()) {
                // The widest formatted grid label decides the left margin, so no label runs into
                // the plot.
                float maxWidth = gridLabelPaint.measureText(formatWithUnit(((Number) iterator2.next()).floatValue()));
                while (iterator2.hasNext()) {
                    maxWidth = Math.max(maxWidth, gridLabelPaint.measureText(formatWithUnit(((Number) iterator2.next()).floatValue())));
                }
                maxLabelWidth = maxWidth;
            }
            float labelWidth = 0f;
            if (maxLabelWidth != null) {
                labelWidth = maxLabelWidth.floatValue();
            }
            // The margin is the label width plus the 8dp gap, but at least 28dp; a chart with no
            // grid lines gets exactly 28dp.
            float left = labelWidth + gap;
            float minLeft = 28f * density;
            if (left < minLeft) left = minLeft;
            float w = vw - left - gap;
            float baseline = vh - bottom;
            float h = baseline - top;
            // Too small a view leaves no plot area, so drawing stops before xs, ys and the stored
            // plot bounds are touched.
            if (w <= 0f || h <= 0f) return;

            plotTop = top;
            plotBottom = baseline;
            // Arrays are reallocated only when the point count changes and are otherwise
            // overwritten in place.
            if (xs.length != n) {
                xs = new float[n];
                ys = new float[n];
            }
            int count = points.size();
            for (int i = ZERO; i < count; i = i + 1) {
                // Same formulas as XMapper and YMapper below, so the dots, the touch targets and
                // the path share coordinates.
                xs[i] = (((Number) points.get(i).getFirst()).intValue() - startInt) * w / span + left;
                ys[i] = (viewMax - ((Number) points.get(i).getSecond()).floatValue()) * h / range + top;
            }

            Iterator iterator3 = gridLines.iterator();
            while (iterator3.hasNext()) {
                float gridValue = ((Number) iterator3.next()).floatValue();
                // gy maps the grid value with the same formula as the points. The label baseline
                // drops by 0.35 of the text size so the text sits roughly centred on its line.
                float gy = (viewMax - gridValue) * h / range + top;
                canvas.drawLine(left, gy, vw - gap, gy, gridPaint);
                float labelX = 2f * density;
                float labelY = gy + gridLabelPaint.getTextSize() * 0.35f;
                canvas.drawText(formatWithUnit(gridValue), labelX, labelY, gridLabelPaint);
            }

            // The mappers rebuild coordinates from the raw pairs for the path, giving the same
            // values as xs and ys.
            XMapper xOf = new XMapper(left, w, startInt, span);
            YMapper yOf = new YMapper(top, h, viewMax, range);
            linePath.reset();
            int pathCount = points.size();
            if (pathCount != 0) {
                float[] pathXs = new float[pathCount];
                for (int i = ZERO; i < pathCount; i = i + 1) {
                    pathXs[i] = ((Number) xOf.invoke(points.get(i).getFirst())).floatValue();
                }
                float[] pathYs = new float[pathCount];
                for (int i = ZERO; i < pathCount; i = i + 1) {
                    pathYs[i] = ((Number) yOf.invoke(points.get(i).getSecond())).floatValue();
                }
                ChartPaths.buildLine(linePath, pathXs, pathYs, pathCount);
            }
            areaPath.set(linePath);
            // The area closes straight down to the baseline under the last and first points,
            // giving the shape that the gradient fills.
            areaPath.lineTo(((Number) xOf.invoke(((Pair) CollectionsKt.last(points)).getFirst())).floatValue(), baseline);
            areaPath.lineTo(((Number) xOf.invoke(((Pair) CollectionsKt.first(points)).getFirst())).floatValue(), baseline);
            areaPath.close();
            // Rebuilt each draw because top and baseline depend on the view's size; the fill fades
            // from alpha 105 to clear.
            LinearGradient shader = new LinearGradient(0f, top, 0f, baseline, ColorUtils.setAlphaComponent(lineColor, 105), ColorUtils.setAlphaComponent(lineColor, 0), Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
            canvas.drawPath(areaPath, fillPaint);
            canvas.drawPath(linePath, linePaint);
            float endX = xs[points.size() - 1];
            float endY = ys[points.size() - 1];
            // A surface-colored 4.5dp disc under a 3dp dot rings the latest point.
            canvas.drawCircle(endX, endY, 4.5f * density, dotRingPaint);
            canvas.drawCircle(endX, endY, 3.0f * density, dotPaint);
            float labelInset = 2f * density;
            float labelTop = vh - labelInset;
            // Bottom labels mark the start and end percent, with the end one right-aligned to vw -
            // gap.
            canvas.drawText((startInt + "%"), left, labelTop, labelPaint);
            float rightLabelWidth = labelPaint.measureText((endInt + "%"));
            canvas.drawText((endInt + "%"), vw - gap - rightLabelWidth, labelTop, labelPaint);
            int count2 = points.size();
            int selected = selectedIndex;
            // A stale index outside the current points skips the selection drawing.
            boolean inRange = (selected >= 0) & (selected < count2);
            if (!inRange) {
                return;
            }
            float selectedX = xs[selectedIndex];
            float selectedY = ys[selectedIndex];
            float padding2 = density;
            canvas.drawLine(selectedX, plotTop, selectedX, plotBottom, guidePaint);
            canvas.drawCircle(selectedX, selectedY, 5f * padding2, dotRingPaint);
            canvas.drawCircle(selectedX, selectedY, 3.5f * padding2, dotPaint);
            Pair<Integer, Float> reading = points.get(selectedIndex);
            Integer timePct = reading.getFirst();
            Number value = reading.getSecond();
            StringBuilder sb = new StringBuilder();
            Number number = value;
            // Tooltip text is the reading, its unit after a space, then the percent; for example,
            // 12.5 mA at 40% reads 12.5 mA · 40%.
            String label = sb.append(formatValue(number.floatValue())).append(" ").append(unit).append(" · ").append(timePct).append("%").toString();
            float tPadH = 8f * padding2;
            float tPadV = 5f * padding2;
            float tw = tooltipTextPaint.measureText(label) + tPadH * 2;
            float th = tooltipTextPaint.getTextSize() + tPadV * 2;
            float maxTx = vw - gap - tw;
            // Centred on the point but kept inside the plot. When the tooltip is wider than the
            // space, the upper bound falls back to left, because coerceIn throws when its maximum
            // is below its minimum.
            float tx = RangesKt.coerceIn(selectedX - tw / 2f, left, maxTx < left ? left : maxTx);
            // Placed 8dp above the point, but no higher than 2dp from the top.
            float ty = selectedY - th - 8f * padding2;
            if (ty < labelInset) ty = labelInset;
            tooltipRect.set(tx, ty, tx + tw, ty + th);
            canvas.drawRoundRect(tooltipRect, 6f * padding2, 6f * padding2, tooltipPaint);
            canvas.drawText(label, tx + tPadH, ty + tPadV - tooltipTextPaint.getFontMetrics().ascent, tooltipTextPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // xs is empty until the first successful draw, so earlier touches go to the default
        // handling.
        if (points.size() < 2 || xs.length == 0) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE  -> {
                ViewParent parent = getParent();
                // Stops a scrolling parent from taking over the drag, so the finger can scrub
                // along the curve.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                Float x = event.getX();
                int nearest = ZERO;
                Float best = Float.MAX_VALUE;
                int length = xs.length;
                for (int i = ZERO; i < length; i = i + 1) {
                    float d = Math.abs(xs[i] - x);
                    // The comparison is strict, so the earlier point wins a tie in horizontal
                    // distance.
                    if (d < best) {
                        nearest = i;
                        best = d;
                    }
                }
                selectedIndex = nearest;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                // Only a real lift counts as a click; a cancel just clears the selection and hides
                // the tooltip.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                selectedIndex = -1;
                invalidate();
                return true;
            }
            default -> {
                return super.onTouchEvent(event);
            }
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
