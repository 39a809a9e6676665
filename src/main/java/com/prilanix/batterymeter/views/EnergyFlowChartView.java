/*
 * Plots the magnitudes of a list of values as a smooth, gradient-filled curve across the full
 * width, with a dot on the last value. setValues stores the list and redraws. onDraw scales every
 * absolute value against the largest magnitude, lays the points out at equal horizontal steps, and
 * hands the pixel arrays to CurveBuilder to build the curve.
 */
package com.prilanix.batterymeter.views;

import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import androidx.core.graphics.ColorUtils;
import unnamed.CurveBuilder;
import unnamed.PaintFactory;

public final class EnergyFlowChartView extends View {
    public final Paint dotPaint;
    public final Paint fillPaint;
    public final Path fillPath;
    public final Paint linePaint;
    public final Path linePath;
    public final int lineColor;
    public final float strokeWidth;
    public final float dotRadius;
    /**
     * Drawn in list order; the sign of each entry is ignored when plotted.
     */
    public List<Float> values;

    public EnergyFlowChartView(Context context) {
        this(context, null, 6);
    }

    public EnergyFlowChartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public EnergyFlowChartView(Context context, AttributeSet attributeSet, int defaultsMask) {
        // Bit 2 of the mask stands for a missing attribute set.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 2.0f * density;
        this.strokeWidth = stroke;
        this.dotRadius = density * 3.5f;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint = paint;
        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;
        this.dotPaint = PaintFactory.create(1, Paint.Style.FILL);
        this.linePath = new Path();
        this.fillPath = new Path();
        this.values = CollectionsKt.emptyList();
        this.lineColor = -16725933;
    }

    public final void setValues(List<Float> values) {
        this.values = values;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width > 0.0f) {
            if (height <= 0.0f || this.values.isEmpty()) {
                return;
            }
            // The inset keeps the end dot and the stroke from being clipped at the sides and top.
            float inset = this.dotRadius + this.strokeWidth;
            float halfStroke = this.strokeWidth / 2.0f;
            float plotWidth = width - (2 * inset);
            // The plot bottom, inset + plotHeight, equals height - halfStroke, so a zero value
            // lies exactly on the fill's baseline.
            float plotHeight = (height - inset) - halfStroke;
            if (plotWidth <= 0.0f) {
                return;
            }
            if (plotHeight <= 0.0f) {
                return;
            }
            int size = this.values.size();
            List<Float> list = this.values;
            Iterator it = ((Iterable) list).iterator();
            Float positiveMax = null;
            Float max;
            if (!it.hasNext()) {
                max = null;
            } else {
                float abs = Math.abs(((Number) it.next()).floatValue());
                while (it.hasNext()) {
                    abs = Math.max(abs, Math.abs(((Number) it.next()).floatValue()));
                }
                max = Float.valueOf(abs);
            }
            float maxAbs = max != null ? max.floatValue() : 0.0f;
            if (maxAbs > 0.0f) {
                positiveMax = Float.valueOf(maxAbs);
            }
            // A list whose values are all zero gives a scale of 1 instead of 0, so the division
            // below stays finite and every point sits on the baseline.
            float scale = positiveMax != null ? positiveMax.floatValue() : 1.0f;
            float baseline = height - halfStroke;
            float[] xs = new float[size];
            float[] ys = new float[size];
            for (int index = 0; index < size; index++) {
                // Points are spread evenly from inset to inset + plotWidth; a single value is
                // placed at the right end, where the dot goes.
                xs[index] = (size == 1 ? 1.0f : (float) index / (size - 1)) * plotWidth + inset;
                // Larger magnitudes sit higher. Values 2, -4 and 1 give a scale of 4, so -4
                // reaches the top at inset, 2 sits at mid-height and 1 sits a quarter of the way
                // up.
                ys[index] = (1.0f - RangesKt.coerceIn(Math.abs(((Number) this.values.get(index)).floatValue()) / scale, 0.0f, 1.0f)) * plotHeight + inset;
            }
            // A single value gets no curve or fill, only the dot.
            if (size >= 2) {
                this.linePath.reset();
                CurveBuilder.buildSmoothPath(this.linePath, xs, ys, size);
                this.fillPath.set(this.linePath);
                this.fillPath.lineTo(xs[size - 1], baseline);
                this.fillPath.lineTo(xs[0], baseline);
                this.fillPath.close();
                // The fill fades from alpha 90 at the top of the plot to transparent at the
                // baseline.
                this.fillPaint.setShader(new LinearGradient(0.0f, inset, 0.0f, baseline, ColorUtils.setAlphaComponent(this.lineColor, 90), ColorUtils.setAlphaComponent(this.lineColor, 0), Shader.TileMode.CLAMP));
                canvas.drawPath(this.fillPath, this.fillPaint);
                canvas.drawPath(this.linePath, this.linePaint);
            }
            // The dot marks the last value and is drawn after the curve, so it sits on top.
            canvas.drawCircle(xs[size - 1], ys[size - 1], this.dotRadius, this.dotPaint);
        }
    }
}
