/*
 * Draws a line chart of (x, y) pairs with a gradient fill underneath, an auto-scaled horizontal
 * grid with value labels, and start and end labels on the x axis. The user can drag a finger
 * across it to show a cursor and tooltip for the nearest point. setData sorts the pairs by x
 * through PairFirstComparator, sets the series colors, clears the selection and requests a redraw.
 * onDraw recomputes the scales, grid ticks and left margin on every pass, caches screen positions
 * in pointX/pointY, and builds the curve through XScaleMapper, YScaleMapper and
 * ChartPaths.buildLine. onTouchEvent reads those cached positions to choose selectedIndex, so
 * selection works only after a draw with at least two points.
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
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import androidx.core.graphics.ColorUtils;

import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import unnamed.BatteryUtils;
import unnamed.ChartPaths;

/**
 * Custom view that draws a time series as a smooth curve with a gradient fill.
 */
public final class TimeCurveView extends View {
    /**
     * Display density factor that converts every dp size below into pixels, for example 2.5dp of
     * stroke times a density of 3 gives 7.5px.
     */
    public final float density;
    /**
     * Kept sorted by ascending x by setData; onDraw relies on the first and last entries being the
     * x minimum and maximum.
     */
    public List<Pair<Float, Float>> points = Collections.emptyList();
    /**
     * Both paths are reused across draws and reset or overwritten in onDraw instead of being
     * reallocated each frame.
     */
    public final Path curvePath;
    public final Path fillPath;
    public final Paint curvePaint;
    public final Paint fillPaint;
    public final Paint labelPaint;
    public final Paint gridPaint, gridTextPaint, cursorPaint;
    public final Paint dotCorePaint, dotBorderPaint;
    public final Paint tooltipBackgroundPaint, tooltipTextPaint;
    public final RectF tooltipRect = new RectF();
    public String unit = "";
    public int color;

    // Screen positions of each point, used for the markers and for touch hit-testing.
    public float[] pointX = new float[0];
    /**
     * Both arrays are refilled by onDraw, so after setData they describe the previous layout until
     * the next draw completes.
     */
    public float[] pointY = new float[0];
    /**
     * -1 means nothing is selected; otherwise it indexes points and pointX/pointY.
     */
    public int selectedIndex = -1;

    /**
     * Vertical plot bounds in pixels, written by onDraw and used for the cursor line's endpoints.
     */
    public float plotTop;
    public float plotBottom;

    public TimeCurveView(Context context) {
        this(context, null);
    }

    /**
     * Theme colors and dp-based sizes are resolved once here; only the series-dependent colors
     * change later, in setData. Paint(1) is Paint.ANTI_ALIAS_FLAG.
     */
    public TimeCurveView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        density = getResources().getDisplayMetrics().density;
        curvePath = new Path();
        fillPath = new Path();

        curvePaint = new Paint(1);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2.5f * density);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(1);
        labelPaint.setTextSize(10f * density);

        // The grid line, grid text and cursor are this one theme color at alphas 20, 130 and 70
        // out of 255, so they fade at different strengths over the surface.
        int onSurface = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurface);

        gridPaint = newPaint(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f * density);
        gridPaint.setColor(ColorUtils.setAlphaComponent(onSurface, 20));

        gridTextPaint = new Paint(1);
        gridTextPaint.setTextSize(9f * density);
        gridTextPaint.setColor(ColorUtils.setAlphaComponent(onSurface, 130));

        cursorPaint = new Paint(1);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(1f * density);
        cursorPaint.setColor(ColorUtils.setAlphaComponent(onSurface, 70));

        dotCorePaint = newPaint(Paint.Style.FILL);

        dotBorderPaint = newPaint(Paint.Style.FILL);
        dotBorderPaint.setColor(BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainer));

        tooltipBackgroundPaint = newPaint(Paint.Style.FILL);
        tooltipBackgroundPaint.setColor(BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainerHighest));

        tooltipTextPaint = new Paint(1);
        tooltipTextPaint.setColor(onSurface);
        tooltipTextPaint.setTextSize(11f * density);
    }

    private static Paint newPaint(Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        return paint;
    }

    /**
     * Replaces the data with a new x-sorted list and recolors the curve, labels and marker core
     * with seriesColor. It clears any selection because the old index may not exist in the new
     * list.
     */
    public final void setData(int seriesColor, String unit, List<Pair<Float, Float>> values) {
        this.points = CollectionsKt.sortedWith(values, new PairFirstComparator());
        this.color = seriesColor;
        this.unit = unit;
        curvePaint.setColor(seriesColor);
        labelPaint.setColor(ColorUtils.setAlphaComponent(seriesColor, 190));
        dotCorePaint.setColor(seriesColor);
        selectedIndex = -1;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = points.size();
        float width = getWidth();
        float height = getHeight();
        // At least two points are needed to form an x range and a line; a view not yet laid out
        // has zero size and also draws nothing.
        if (count < 2 || width <= 0f || height <= 0f) {
            return;
        }

        float horizontalPadding = 8f * density;
        float topPadding = 16f * density;

        // X axis spans from the first to the last point
        float minX = ((Number) CollectionsKt.first(points).getFirst()).floatValue();
        float maxX = ((Number) CollectionsKt.last(points).getFirst()).floatValue();
        float rangeX = maxX - minX;
        // Keeps the x divisor at least 1, so when every point shares one x the points land at the
        // left edge instead of dividing by zero.
        if (rangeX < 1.0f) {
            rangeX = 1.0f;
        }

        // Y axis must span the points, with left space for the scale labels
        Iterator<Pair<Float, Float>> iterator = points.iterator();
        // Never reached in practice, since count is at least 2 here.
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        float maxPoint = ((Number) ((Pair<Float, Float>) iterator.next()).getSecond()).floatValue();
        while (iterator.hasNext()) {
            maxPoint = Math.max(maxPoint, ((Number) ((Pair<Float, Float>) iterator.next()).getSecond()).floatValue());
        }
        float maxY = maxPoint;

        Iterator<Pair<Float, Float>> iterator2 = points.iterator();
        if (!iterator2.hasNext()) {
            throw new NoSuchElementException();
        }
        float minPoint = ((Number) ((Pair<Float, Float>) iterator2.next()).getSecond()).floatValue();
        while (iterator2.hasNext()) {
            minPoint = Math.min(minPoint, ((Number) ((Pair<Float, Float>) iterator2.next()).getSecond()).floatValue());
        }
        float minY = minPoint;

        float rangeY = maxY - minY;
        // Enforces a minimum vertical span of 1 plus 8% of the maximum. For a flat series at 50
        // the span becomes 1 + 4 = 5, so top is 50.75.
        if (rangeY < 1.0f + maxY * 0.08f) {
            rangeY = 1.0f + maxY * 0.08f;
        }
        // Adds 15% headroom above the highest point. For values 20 to 80 the span is 60, so top is
        // 89.
        float top = maxY + 0.15f * rangeY;
        // Adds a 15% margin of the raw span below the lowest point, clamped at zero. For values 20
        // to 80 the bottom is 11.
        float bottom = minY - (maxY - minY) * 0.15f;
        if (bottom < 0.0f) {
            bottom = 0.0f;
        }
        float yRange = top - bottom;
        // Guards the pixel-mapping divisor; in the flat example at 50, top minus bottom is 0.75,
        // so 1 is used instead.
        float yRangeSafe = yRange < 1.0f ? 1.0f : yRange;

        // Nice horizontal grid steps
        float approxSteps = 3.0f;
        float step;
        if (yRange <= 0.0f) {
            step = 0.0f;
        } else {
            // Targets about three grid intervals, rounded to 1, 2, 5 or 10 times a power of ten.
            // For a range of 78, rough is 26, magnitude 10 and residual 2.6, which gives nice 2
            // and a step of 20.
            float rough = yRange / approxSteps;
            float magnitude = (float) Math.pow(10.0d, Math.floor(Math.log10(rough)));
            float residual = rough / magnitude;
            float nice;
            if (residual < 1.5f) {
                nice = 1.0f;
            } else if (residual < 3.0f) {
                nice = 2.0f;
            } else if (residual < 7.0f) {
                nice = 5.0f;
            } else {
                nice = 10.0f;
            }
            step = nice * magnitude;
        }
        List<Float> gridTicks = new ArrayList<>();
        if (step > 0.0f) {
            // First tick at a multiple of step at or above bottom; with bottom 11 and step 20 the
            // ticks are 20, 40, 60 and 80, since 100 exceeds top 89.
            float start = ((float) Math.ceil(bottom / step)) * step;
            // The extra thousandth of a step keeps a tick that should equal top from being dropped
            // by float rounding.
            for (float tick = start; tick <= step * 0.001f + top; tick += step) {
                if (tick >= bottom) {
                    gridTicks.add(tick);
                }
            }
        }
        Iterator<Float> labelIterator = gridTicks.iterator();
        // Measures every tick label and keeps the widest, so the plot starts just right of the
        // longest label.
        Float maxLabelWidth = !labelIterator.hasNext()
                ? null
                : Float.valueOf(gridTextPaint.measureText(formatLabel(((Number) labelIterator.next()).floatValue())));
        while (labelIterator.hasNext()) {
            Float labelWidth = Float.valueOf(gridTextPaint.measureText(formatLabel(((Number) labelIterator.next()).floatValue())));
            if (maxLabelWidth != null) {
                maxLabelWidth = Float.valueOf(Math.max(maxLabelWidth, labelWidth));
            }
        }
        float maxW = maxLabelWidth != null ? maxLabelWidth : 0.0f;
        // Left margin is the widest label plus padding, never less than 28dp.
        float left = maxW + horizontalPadding;
        float minLeft = 28f * density;
        if (left < minLeft) {
            left = minLeft;
        }

        float plotWidth = width - left - horizontalPadding;
        // Bottom edge of the plot, leaving a topPadding-high strip under it for the x-axis labels
        // drawn at height minus 2dp.
        float right = height - topPadding;
        float plotHeight = right - topPadding;
        // A view too small for the margins gets no chart at all.
        if (plotWidth <= 0 || plotHeight <= 0) {
            return;
        }

        plotTop = topPadding;
        plotBottom = right;

        // Reallocates only when the point count changes; otherwise the same arrays are
        // overwritten.
        if (pointX.length != count) {
            pointX = new float[count];
            pointY = new float[count];
        }
        for (int i = 0; i < ((Collection<?>) points).size(); i++) {
            // Uses the same linear mapping as XScaleMapper and YScaleMapper, so markers and touch
            // targets match the drawn curve.
            pointX[i] = left + ((((Number) points.get(i).getFirst()).floatValue() - minX) * plotWidth) / rangeX;
            pointY[i] = topPadding + ((top - ((Number) points.get(i).getSecond()).floatValue()) * plotHeight) / yRangeSafe;
        }

        for (Float f : gridTicks) {
            // Offsetting the baseline down by 0.35 of the text size centers the label digits
            // roughly on their grid line.
            float lineY = (top - f) * plotHeight / yRangeSafe + topPadding;
            canvas.drawLine(left, lineY, width - horizontalPadding, lineY, gridPaint);
            canvas.drawText(formatLabel(f),
                    2f * density, (gridTextPaint.getTextSize() * 0.35f) + lineY, gridTextPaint);
        }

        // Wraps the current scale parameters so each point's x and y can be converted to pixels in
        // the loops below.
        Function1 functionX = new XScaleMapper(left, plotWidth, minX, rangeX);
        Function1 functionY = new YScaleMapper(topPadding, plotHeight, top, yRangeSafe);

        Path linePath = this.curvePath;
        linePath.reset();
        int size = this.points.size();
        if (size != 0) {
            float[] curveX = new float[size];
            for (int i = 0; i < size; i++) {
                curveX[i] = ((Number) functionX.invoke(this.points.get(i).getFirst())).floatValue();
            }
            float[] curveY = new float[size];
            for (int i2 = 0; i2 < size; i2++) {
                curveY[i2] = ((Number) functionY.invoke(this.points.get(i2).getSecond())).floatValue();
            }
            // Passes the freshly reset path and the screen coordinates to ChartPaths; the
            // resulting path is stroked and also seeds the fill outline.
            ChartPaths.buildLine(linePath, curveX, curveY, size);
        }

        // Gradient fill under the curve
        Path gradientPath = this.fillPath;
        // Copies the curve, drops straight down to the plot bottom at the last x, runs back to the
        // first x and closes, enclosing the area under the curve.
        gradientPath.set(linePath);
        gradientPath.lineTo(left + (((((Number) CollectionsKt.last(this.points).getFirst()).floatValue() - minX) * plotWidth) / rangeX), right);
        gradientPath.lineTo(left + (((((Number) CollectionsKt.first(this.points).getFirst()).floatValue() - minX) * plotWidth) / rangeX), right);
        gradientPath.close();
        // Vertical gradient from the series color at alpha 105 at the plot top to fully
        // transparent at the plot bottom; CLAMP keeps the end colors beyond that band.
        Shader shader = new LinearGradient(0.0f, topPadding, 0.0f, right,
                ColorUtils.setAlphaComponent(this.color, 105), ColorUtils.setAlphaComponent(this.color, 0), Shader.TileMode.CLAMP);
        Paint paint = this.fillPaint;
        paint.setShader(shader);
        canvas.drawPath(gradientPath, paint);
        // The stroke is drawn after the fill so the line stays on top of it.
        canvas.drawPath(linePath, this.curvePaint);

        // Marker on the last point
        float endX = pointX[points.size() - 1];
        float endY = pointY[points.size() - 1];
        Paint borderPaint = this.dotBorderPaint;
        canvas.drawCircle(endX, endY, density * 4.5f, borderPaint);
        Paint corePaint = this.dotCorePaint;
        canvas.drawCircle(endX, endY, density * 3f, corePaint);

        // X axis labels
        float labelY = height - 2f * density;
        // The end label is right-aligned by subtracting its measured width from the plot's right
        // edge.
        canvas.drawText("0", left, labelY, labelPaint);
        String endLabel = formatDuration(maxX);
        Paint paint2 = this.labelPaint;
        canvas.drawText(endLabel, (width - horizontalPadding) - paint2.measureText(endLabel), labelY, paint2);

        // Touch tooltip
        int pointCount = ((Collection<?>) points).size();
        // Bounds-checked because selectedIndex is set from the cached pointX array, which can
        // differ in length from points.
        if (selectedIndex >= 0 && selectedIndex < pointCount) {
            float cursorX = pointX[selectedIndex];
            float px = pointY[selectedIndex];
            canvas.drawLine(cursorX, plotTop, cursorX, plotBottom, cursorPaint);
            canvas.drawCircle(cursorX, px, density * 5f, borderPaint);
            canvas.drawCircle(cursorX, px, density * 3.5f, corePaint);

            // Compose the tooltip text and anchor it inside the plot
            Pair selectedPoint = this.points.get(this.selectedIndex);
            // For example y 320 with unit "mA" at x 135 gives "320 mA · 2h 15m"; the unit is
            // always separated by a space here, unlike in formatLabel.
            String tooltip = formatNumber(((Number) selectedPoint.getSecond()).floatValue()) + " " + this.unit
                    + " · " + formatDuration(((Number) selectedPoint.getFirst()).floatValue());
            Paint paint3 = this.tooltipTextPaint;
            float textWidth = paint3.measureText(tooltip);
            float textHeight = paint3.getTextSize();
            float boxWidth = textWidth + (2 * horizontalPadding);
            float boxHeight = textHeight + (2 * density * 5f);
            // Centers the box on the cursor, then clamps it between the plot's left edge and the
            // last position where it still fits on the right. When the box is wider than the plot,
            // both bounds become left.
            float boxLeft = RangesKt.coerceIn(cursorX - (boxWidth / 2.0f), left, (width - horizontalPadding) - boxWidth < left ? left : (width - horizontalPadding) - boxWidth);
            // Places the box above the selected point with a gap, pinned at least 2dp below the
            // view top when the point is high.
            float boxTop = px - boxHeight - horizontalPadding;
            if (boxTop < 2f * density) {
                boxTop = 2f * density;
            }
            RectF rectF = this.tooltipRect;
            rectF.set(boxLeft, boxTop, boxWidth + boxLeft, boxHeight + boxTop);
            float radius = 6f * density;
            canvas.drawRoundRect(rectF, radius, radius, this.tooltipBackgroundPaint);
            // Font ascent is negative, so subtracting it puts the glyph tops 5dp below the box
            // top, matching the vertical padding in boxHeight.
            canvas.drawText(tooltip, boxLeft + horizontalPadding,
                    (boxTop + (density * 5f)) - paint3.getFontMetrics().ascent, paint3);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Before a completed draw, or with too little data, touches fall through to the default
        // View handling.
        if (this.points.size() < 2 || this.pointX.length == 0) {
            return super.onTouchEvent(event);
        }
        // Action codes 0 and 2 are ACTION_DOWN and ACTION_MOVE; 1 and 3 are ACTION_UP and
        // ACTION_CANCEL.
        switch (event.getActionMasked()) {
            case 0:
            case 2: {
                ViewParent viewParent = getParent();
                if (viewParent != null) {
                    // Stops a scrolling parent from taking over the gesture while the finger
                    // scrubs along the chart.
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                float x = event.getX();
                int i = 0;
                // Picks the point nearest the finger by horizontal distance only; on a tie the
                // strict comparison keeps the earlier index.
                float minDist = Float.MAX_VALUE;
                int index = 0;
                for (float f : this.pointX) {
                    int i2 = i + 1;
                    float abs = Math.abs(f - x);
                    if (abs < minDist) {
                        index = i;
                        minDist = abs;
                    }
                    i = i2;
                }
                this.selectedIndex = index;
                invalidate();
                // Returning true for DOWN is what keeps the following MOVE and UP events coming to
                // this view.
                return true;
            }
            case 1:
            case 3: {
                ViewParent viewParent2 = getParent();
                if (viewParent2 != null) {
                    viewParent2.requestDisallowInterceptTouchEvent(false);
                }
                // Only a finished tap or drag (UP) counts as a click; a cancelled gesture just
                // clears the cursor.
                if (event.getActionMasked() == 1) {
                    super.performClick();
                }
                // Lifting or cancelling always hides the cursor and tooltip.
                this.selectedIndex = -1;
                invalidate();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * An empty unit gives the bare number; "%" and units starting with "°" are appended without a
     * space, for example "45%" or "45°C". Any other unit gets a space, as in "45 mA".
     */
    public final String formatLabel(float v) {
        if (unit.length() == 0) {
            return formatNumber(v);
        }
        if (Objects.equals(unit, "%") || unit.startsWith("°")) {
            return formatNumber(v) + unit;
        }
        return formatNumber(v) + " " + unit;
    }

    public static final int ZERO = 0;

    /**
     * Values of 100 or more, and whole numbers, print as rounded integers, so 150.6 gives "151"
     * and 12.0 gives "12". Other values get one decimal, such as 7.44 giving "7.4", with the
     * default locale's decimal separator.
     */
    public static String formatNumber(float v) {
        if (v >= 100.0f || v == (float) MathKt.roundToInt(v)) {
            return String.valueOf(MathKt.roundToInt(v));
        }
        return String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(v)}, 1));
    }

    /**
     * Rounds the value to a whole number and treats it as minutes. 135.4 becomes 135 and prints
     * "2h 15m", while 45 prints "45m".
     */
    public static String formatDuration(float sec) {
        int min = MathKt.roundToInt(sec);
        if (min >= 60) {
            return (min / 60) + "h " + (min % 60) + "m";
        }
        return min + "m";
    }

}
