/*
 * Draws into a new ARGB_8888 bitmap. It finds the value range, maps time to x and value to y, and
 * draws four grid lines, then the polyline, then the max label at the top and the min label at the
 * bottom.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.util.List;
import java.util.Locale;

/**
 * Draws one widget metric as a line over time into a bitmap: horizontal grid lines, the line, and
 * the min/max labels with the unit. Fewer than two points draw nothing (null).
 */
public final class LineGraphRenderer {
    private LineGraphRenderer() {}

    /**
     * fromZero puts the bottom of the axis at 0 (magnitudes such as current or power); otherwise
     * the axis spans the values' own range (temperature).
     */
    public static Bitmap render(int width, int height, List<Float> values, List<Long> timestamps, int lineColor,
                                int gridColor, int labelColor, String unit, boolean fromZero, Typeface typeface) {
        // Only as many points as both lists hold are used; extra entries in the longer list are
        // ignored.
        int n = Math.min(values.size(), timestamps.size());
        if (n < 2 || width <= 0 || height <= 0) {
            return null;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            float v = values.get(i);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (fromZero) min = Math.min(0f, min);
        // A flat series, say all 40.0, would divide by zero below, so the range is widened to one
        // unit (40..41). That puts the line on the bottom grid line.
        if (max - min < 1e-3f) max = min + 1f;
        long t0 = timestamps.get(0);
        // The span is at least 1 ms, so equal first and last timestamps do not divide by zero. x
        // runs from 0 at the first timestamp to width-1 at the last.
        long span = Math.max(1L, timestamps.get(n - 1) - t0);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float textSize = Math.max(10f, height * 0.09f);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(labelColor);
        text.setTextSize(textSize);
        if (typeface != null) text.setTypeface(typeface);
        // The top band, 1.2 text heights tall, keeps the max label clear of the plot. For example,
        // height 200 gives textSize 18 and a plot from y 21.6 to y 198.
        float top = textSize * 1.2f;
        float bottom = height - 2f;
        float plotHeight = bottom - top;

        Paint grid = new Paint();
        grid.setColor(gridColor);
        grid.setStrokeWidth(1f);
        for (int i = 0; i <= 3; i++) {
            float y = top + plotHeight * i / 3f;
            canvas.drawLine(0, y, width, y, grid);
        }

        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float x = (timestamps.get(i) - t0) * (width - 1f) / span;
            float y = bottom - (values.get(i) - min) / (max - min) * plotHeight;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(lineColor);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(Math.max(2f, height * 0.015f));
        canvas.drawPath(path, line);

        String suffix = unit == null || unit.isEmpty() ? "" : " " + unit;
        canvas.drawText(String.format(Locale.getDefault(), "%.1f", max) + suffix, 2f, textSize, text);
        canvas.drawText(String.format(Locale.getDefault(), "%.1f", min) + suffix, 2f, bottom - 2f, text);
        return bitmap;
    }
}
