/*
 * Draws two line series across the full width of the view. Each series is scaled vertically
 * between its own minimum and maximum, so the two share the box but not a y-axis. The caller sets
 * the public lists directly, and setting them does not trigger a redraw. The constructor builds
 * round-capped stroke paints from harmonized theme colors, which getSpeedColor and getTempColor
 * expose, for example for a legend.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.prilanix.batterymeter.R;

import java.util.Collections;
import java.util.List;

import unnamed.ColorHarmonizer;

/**
 * The charging profile chart: charging speed and battery temperature per level step, each line
 * scaled to its own range. NaN values leave a gap.
 */
public final class ChargingProfileView extends View {
    public List<Float> speedValues = Collections.emptyList();
    public List<Float> tempValues = Collections.emptyList();
    private final Paint speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ChargingProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{speedPaint, tempPaint}) {
            p.setStyle(Paint.Style.STROKE);
            // Strokes are 2 dp wide, for example 6 px at a density of 3.
            p.setStrokeWidth(2f * density);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        speedPaint.setColor(ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_blue)));
        tempPaint.setColor(ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_amber)));
    }

    public int getSpeedColor() {
        return speedPaint.getColor();
    }

    public int getTempColor() {
        return tempPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSeries(canvas, speedValues, speedPaint);
        drawSeries(canvas, tempValues, tempPaint);
    }

    private void drawSeries(Canvas canvas, List<Float> values, Paint paint) {
        int n = values.size();
        if (n < 2) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Float v : values) {
            if (v != null && !v.isNaN()) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // min stays above max only when every entry is null or NaN, and then nothing is drawn.
        if (min > max) {
            return;
        }
        // A flat series gets a span of 1 and so draws along the bottom edge, since v - min is 0
        // for every point.
        float span = max - min > 0f ? max - min : 1f;
        // Insetting by the stroke width keeps round caps at the edges and extremes from being
        // clipped.
        float pad = paint.getStrokeWidth();
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        // The one Path serves both series, so it is cleared before each.
        path.reset();
        boolean open = false;
        for (int i = 0; i < n; i++) {
            Float v = values.get(i);
            if (v == null || v.isNaN()) {
                open = false;
                continue;
            }
            // x follows the index, not the value, so gaps keep their slots; with n = 5, index 2
            // sits at pad + w/2.
            float x = pad + w * i / (n - 1);
            // y is flipped: the maximum lands at the top inset and the minimum at pad + h.
            float y = pad + h * (1f - (v - min) / span);
            if (open) {
                path.lineTo(x, y);
            } else {
                // After a gap a new subpath starts, so a single value between two gaps draws
                // nothing.
                path.moveTo(x, y);
                open = true;
            }
        }
        canvas.drawPath(path, paint);
    }
}
