/*
 * Draws a day chart in three stacked bands: percentage lines over a grid, a strip of coloured
 * segments below them, and time-of-day labels along the bottom. Horizontal positions come from
 * xToPixel, which scales a value between 0 and data.maxX across the plot width. Vertical positions
 * map 0 to 100 onto the plot height. setData swaps in new TimelineData and requests a redraw, and
 * onDraw reads its segments and lines on every pass, reusing the paints, paths and segment
 * rectangle created once in the constructor.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import unnamed.AccentColors;
import unnamed.BatteryUtils;
import unnamed.CurveBuilder;
import unnamed.TimelineData;
import unnamed.TimelineSegment;
import unnamed.TimelineSeries;

public final class DayTimelineView extends View {
    /**
     * Always 0; used as the first grid percentage and as the index of a series' first point.
     */
    public static final int ZERO_INDEX;
    public final int batteryColor;
    public final int blueColor;
    public final int chargingColor;
    /**
     * Starts as a freshly constructed TimelineData; setData replaces it and triggers a redraw.
     */
    public TimelineData data;
    public final Paint segmentPaint;
    public final int textColor;
    public final int voltageColor;
    /**
     * Screen density, used to turn every dp size in this view into pixels.
     */
    public final float density;
    public final Paint linePaint;
    public final Paint fillPaint;
    public final Paint gridPaint;
    public final Paint yLabelPaint;
    public final Paint xLabelPaint;
    /**
     * Equal 5dp dashes and gaps, applied to dashed series.
     */
    public final DashPathEffect dashEffect;
    /**
     * linePath and fillPath are reset and rebuilt for each series within a single draw.
     */
    public final Path linePath = new Path();
    public final Path fillPath = new Path();
    public final RectF segmentRect = new RectF();
    public final int onSurfaceVariantColor;

    static {
        ZERO_INDEX = 0;
    }

    public DayTimelineView(Context context) {
        this(context, null, 6);
    }

    public DayTimelineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public DayTimelineView(Context context, AttributeSet attributeSet, int defaultsMask) {
        // Bit 2 of the mask stands for a missing attribute set.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
        this.data = new TimelineData();
        this.density = getResources().getDisplayMetrics().density;
        this.chargingColor = AccentColors.resolve(context, android.R.color.system_accent1_200, android.R.color.system_accent1_600, R.color.stat_green);
        this.onSurfaceVariantColor = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant);
        this.batteryColor = AccentColors.resolve(context, android.R.color.system_accent1_200, android.R.color.system_accent1_600, R.color.stat_green);
        this.blueColor = AccentColors.resolve(context, android.R.color.system_accent2_200, android.R.color.system_accent2_600, R.color.stat_blue);
        this.voltageColor = AccentColors.resolve(context, android.R.color.system_accent3_200, android.R.color.system_accent3_600, R.color.series_voltage);
        this.textColor = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurface);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.2f * this.density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint = paint;
        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;
        Paint grid = newPaint(Paint.Style.STROKE);
        grid.setStrokeWidth(1.0f * this.density);
        grid.setColor(ColorUtils.setAlphaComponent(this.textColor, 20));
        this.gridPaint = grid;
        float textSize = 9.0f * this.density;
        Paint yLabel = new Paint(1);
        yLabel.setTextSize(textSize);
        yLabel.setColor(ColorUtils.setAlphaComponent(this.textColor, 120));
        this.yLabelPaint = yLabel;
        Paint xLabel = new Paint(1);
        xLabel.setTextSize(textSize);
        xLabel.setColor(ColorUtils.setAlphaComponent(this.textColor, 120));
        xLabel.setTextAlign(Paint.Align.CENTER);
        this.xLabelPaint = xLabel;
        this.segmentPaint = newPaint(Paint.Style.FILL);
        float dash = this.density * 5.0f;
        this.dashEffect = new DashPathEffect(new float[]{dash, dash}, 0.0f);
    }

    /**
     * Linear mapping from a data x to a pixel. For example, left 26, width 300, max 1440 and value
     * 720 give 176. max must be nonzero, which onDraw ensures by flooring it to 1.
     */
    public static final float xToPixel(float left, float width, float max, float value) {
        return ((value / max) * width) + left;
    }

    /**
     * Keeps centred text inside minX..maxX by moving its centre at least half the text width in
     * from each bound. A 16px-wide label at x = minX is drawn centred at minX + 8, so it starts
     * exactly at minX.
     */
    public final void drawCenteredLabel(Canvas canvas, float x, String text, float baseline, float minX, float maxX) {
        float halfWidth = this.xLabelPaint.measureText(text) / 2.0f;
        canvas.drawText(text, RangesKt.coerceIn(x, minX + halfWidth, maxX - halfWidth), baseline, this.xLabelPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0.0f) {
            return;
        }
        if (height <= 0.0f) {
            return;
        }
        float density = this.density;
        // The 26dp on the left hold the y labels. padding is kept at the top and right, and
        // between the plot and the strip.
        float left = 26.0f * density;
        float padding = 8.0f * density;
        float segmentHeight = 7.0f * density;
        // The strip sits 14dp above the bottom, leaving room for the x labels. At density 1 and
        // height 200, segmentTop is 179 and chartBottom is 171, so the plot spans y 8 to 171.
        float segmentTop = height - (14.0f * density) - segmentHeight;
        float chartBottom = segmentTop - padding;
        // A view this short leaves no plot area, so nothing at all is drawn.
        if (chartBottom <= padding) {
            return;
        }
        float chartWidth = width - left - padding;
        float maxX = this.data.maxX;
        // Flooring to 1 keeps xToPixel from dividing by zero or by a tiny max.
        if (maxX < 1.0f) {
            maxX = 1.0f;
        }
        for (int percent : new int[]{ZERO_INDEX, 50, 100}) {
            // This is the same formula as YToPixelMapper with offset padding and span chartBottom,
            // so the 0, 50 and 100 lines match the plotted series.
            float y = ((1.0f - (percent / 100.0f)) * (chartBottom - padding)) + padding;
            canvas.drawLine(left, y, width - padding, y, this.gridPaint);
            // Shifting the baseline down by 35% of the text size sits each number roughly level
            // with its grid line.
            canvas.drawText(String.valueOf(percent), 2.0f * density, (this.yLabelPaint.getTextSize() * 0.35f) + y, this.yLabelPaint);
        }
        for (float fraction : new float[]{0.25f, 0.5f, 0.75f}) {
            // Vertical lines at a quarter, half and three quarters of the x range line up with the
            // 6a, 12p and 6p labels drawn at the end.
            float x = xToPixel(left, chartWidth, maxX, maxX * fraction);
            canvas.drawLine(x, padding, x, chartBottom, this.gridPaint);
        }
        for (TimelineSegment segment : this.data.segments) {
            float start = xToPixel(left, chartWidth, maxX, segment.start);
            // A segment is at least 1.5dp wide, so a zero-length or reversed one still shows.
            float end = Math.max((1.5f * density) + start, xToPixel(left, chartWidth, maxX, segment.end));
            int type = segment.type;
            int color;
            if (type == 1) {
                color = this.batteryColor;
            } else if (type == 2) {
                color = this.blueColor;
            } else if (type == 4) {
                color = this.voltageColor;
            } else {
                // Types other than 1, 2 and 4 are drawn in the text colour at low alpha.
                color = ColorUtils.setAlphaComponent(this.textColor, 90);
            }
            this.segmentPaint.setColor(color);
            this.segmentRect.set(start, segmentTop, end, segmentTop + segmentHeight);
            // Half the strip height rounds the segment ends fully.
            float radius = segmentHeight / 2.0f;
            canvas.drawRoundRect(this.segmentRect, radius, radius, this.segmentPaint);
        }
        for (TimelineSeries series : this.data.lines) {
            ArrayList points = series.points;
            boolean dashed = series.dashed;
            // A series with 0 or 1 point draws nothing, neither fill nor line.
            if (points.size() >= 2) {
                int color = series.charging ? this.chargingColor : this.onSurfaceVariantColor;
                // The mappers are built with the same bounds for every series, so all series share
                // one coordinate system with the grid.
                XToPixelMapper xToPixelMapper = new XToPixelMapper(left, chartWidth, maxX);
                YToPixelMapper yToPixelMapper = new YToPixelMapper(padding, chartBottom);
                this.linePath.reset();
                int size = points.size();
                // Dashed series and two-point series are drawn as straight segments, the rest as a smooth curve.
                if (!dashed && size != 2) {
                    float[] xs = new float[size];
                    for (int index = 0; index < size; index++) {
                        xs[index] = ((Number) xToPixelMapper.invoke(Float.valueOf(((PointF) points.get(index)).x))).floatValue();
                    }
                    float[] ys = new float[size];
                    for (int index = 0; index < size; index++) {
                        ys[index] = ((Number) yToPixelMapper.invoke(Float.valueOf(((PointF) points.get(index)).y))).floatValue();
                    }
                    CurveBuilder.buildSmoothPath(this.linePath, xs, ys, size);
                } else {
                    Path path = this.linePath;
                    path.moveTo(((Number) xToPixelMapper.invoke(Float.valueOf(((PointF) points.get(ZERO_INDEX)).x))).floatValue(), ((Number) yToPixelMapper.invoke(Float.valueOf(((PointF) points.get(ZERO_INDEX)).y))).floatValue());
                    for (int index = 1; index < size; index++) {
                        path.lineTo(((Number) xToPixelMapper.invoke(Float.valueOf(((PointF) points.get(index)).x))).floatValue(), ((Number) yToPixelMapper.invoke(Float.valueOf(((PointF) points.get(index)).y))).floatValue());
                    }
                }
                // The fill copies the line and closes it down to chartBottom under the last and
                // first points, which shades the area between the curve and the plot bottom.
                this.fillPath.set(this.linePath);
                this.fillPath.lineTo(xToPixel(left, chartWidth, maxX, ((PointF) CollectionsKt.last(points)).x), chartBottom);
                this.fillPath.lineTo(xToPixel(left, chartWidth, maxX, ((PointF) CollectionsKt.first(points)).x), chartBottom);
                this.fillPath.close();
                // The gradient runs from the plot top to its bottom and fades to transparent.
                // Dashed series start fainter, at alpha 22 instead of 40. A new shader is made for
                // each series because its colour depends on the series.
                this.fillPaint.setShader(new LinearGradient(0.0f, padding, 0.0f, chartBottom, ColorUtils.setAlphaComponent(color, dashed ? 22 : 40), ColorUtils.setAlphaComponent(color, 0), Shader.TileMode.CLAMP));
                // Filling before stroking keeps each line on top of its own shading.
                canvas.drawPath(this.fillPath, this.fillPaint);
                this.linePaint.setColor(color);
                if (dashed) {
                    this.linePaint.setPathEffect(this.dashEffect);
                    this.linePaint.setAlpha(150);
                } else {
                    this.linePaint.setPathEffect(null);
                    this.linePaint.setAlpha(255);
                }
                canvas.drawPath(this.linePath, this.linePaint);
            }
        }
        // Resetting here leaves the shared line paint solid and opaque after a dashed series.
        this.linePaint.setPathEffect(null);
        this.linePaint.setAlpha(255);
        // The labels sit on the bottom edge, below the segment strip.
        float baseline = height - this.xLabelPaint.descent();
        float maxLabelX = width - padding;
        // Both ends of the range are labelled 12a; clamping keeps these two end labels inside left
        // and width - padding.
        drawCenteredLabel(canvas, xToPixel(left, chartWidth, maxX, 0.0f), "12a", baseline, left, maxLabelX);
        drawCenteredLabel(canvas, xToPixel(left, chartWidth, maxX, maxX * 0.25f), "6a", baseline, left, maxLabelX);
        drawCenteredLabel(canvas, xToPixel(left, chartWidth, maxX, maxX * 0.5f), "12p", baseline, left, maxLabelX);
        drawCenteredLabel(canvas, xToPixel(left, chartWidth, maxX, maxX * 0.75f), "6p", baseline, left, maxLabelX);
        drawCenteredLabel(canvas, xToPixel(left, chartWidth, maxX, maxX), "12a", baseline, left, maxLabelX);
    }

    private static Paint newPaint(Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        return paint;
    }

    /**
     * A null argument fails at once through getClass. Any non-null data replaces the old data, and
     * invalidate schedules onDraw.
     */
    public final void setData(TimelineData timelineData) {
        timelineData.getClass();
        this.data = timelineData;
        invalidate();
    }
}
