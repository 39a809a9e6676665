/*
 * Draws the readings as a line chart with a fading fill below it and labels for the top and bottom
 * of the vertical scale. onDraw derives a temperature window from the readings, clamps it to 0
 * through 60, and places each reading's time and temperature through BooleanHashing.project, while
 * colorForTemperature colors each segment and the fill. readings is public and starts empty; with
 * fewer than two entries a message is drawn instead. Labels switch to Fahrenheit only when
 * BatteryPrefs.getTemperatureUnit returns "fahrenheit".
 */
package com.prilanix.batterymeter.views;

import unnamed.ColorHarmonizer;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.TemperatureLog;
import unnamed.BatteryPrefs;
import unnamed.BatteryUtils;
import unnamed.BooleanHashing;
import unnamed.StringHelper;
import androidx.core.graphics.ColorUtils;

public final class TemperatureHistoryView extends View {
    public List<TemperatureLog.Entry> readings = CollectionsKt.emptyList();
    /**
     * Field initializers run before the constructor body, so density is ready for the stroke width
     * and text sizes set there.
     */
    public final float density = getResources().getDisplayMetrics().density;
    public final int coolColor;
    public final int comfortColor;
    public final int warmColor;
    public final int hotColor;
    public final Paint linePaint;
    public final Paint fillPaint;
    public final Paint labelPaint;
    public final Paint gridPaint;
    public final Paint messagePaint;

    public TemperatureHistoryView(Context context, AttributeSet attributeSet, int mask) {
        // The one-argument constructor passes 6 and the two-argument one passes 4; only bit 2 is
        // tested, and it drops the attribute set, while defStyleAttr is always 0.
        super(context, (mask & 2) != 0 ? null : attributeSet, 0);

        HashMap<Long, Integer> colorCache = ColorHarmonizer.cache;
        this.coolColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_blue));
        this.comfortColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_green));
        this.warmColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_amber));
        this.hotColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_red));

        int textColor = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant);
        int outlineColor = BatteryUtils.resolveThemeColor(context, R.attr.colorOutline);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and every paint here uses it.
        Paint line = new Paint(1);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2.5f * this.density);
        line.setStrokeCap(Paint.Cap.ROUND);
        line.setStrokeJoin(Paint.Join.ROUND);

        this.linePaint = line;

        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);

        this.fillPaint = fill;

        Paint label = new Paint(1);
        label.setColor(textColor);
        label.setTextSize(10.0f * this.density);

        this.labelPaint = label;

        Paint grid = new Paint(1);
        grid.setColor(ColorUtils.setAlphaComponent(outlineColor, 90));
        grid.setStrokeWidth(1.0f);

        this.gridPaint = grid;

        Paint message = new Paint(1);
        message.setColor(textColor);
        message.setTextSize(12.0f * this.density);
        message.setTextAlign(Paint.Align.CENTER);

        this.messagePaint = message;
    }

    /**
     * Bands are half-open: below 20 cool, 20 up to 35 comfort, 35 up to 42 warm, 42 and above hot;
     * a NaN fails every test and comes out hot.
     */
    public final int colorForTemperature(float f) {
        if (f < 20.0f) {
            return this.coolColor;
        }
        if (f < 35.0f) {
            return this.comfortColor;
        }
        return f < 42.0f ? this.warmColor : this.hotColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);

        if (this.readings.size() < 2) {
            canvas.drawText(getContext().getString(R.string.measuring_or_not_enough_data), getWidth() / 2.0f, getHeight() / 2.0f, this.messagePaint);
            return;
        }

        float scale = this.density;
        // The 30 dp left margin leaves room for the scale labels drawn at pad / 4; pad is the top
        // and right margin, bottom the margin under the plot.
        float left = 30.0f * scale;
        float pad = 8.0f * scale;
        float bottom = 6.0f * scale;
        float width = (getWidth() - left) - pad;
        float height = (getHeight() - pad) - bottom;

        // A view too small for the margins draws nothing, not even the message.
        if (width <= 0.0f || height <= 0.0f) return;

        ArrayList<Float> temperatures = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.readings, 10));

        for (TemperatureLog.Entry reading : this.readings) {
            temperatures.add(Float.valueOf(reading.temperature));
        }

        // Example: readings 25.0 and 25.5 give min floor(23.0) = 23 and max ceil(27.5) = 28; the
        // span of 5 is below 6, so max becomes 29.
        float min = (float) Math.floor(CollectionsKt.minOrThrow(temperatures) - 2.0f);
        float max = (float) Math.ceil(CollectionsKt.maxOrThrow(temperatures) + 2.0f);

        if (max - min < 6.0f) {
            max = min + 6.0f;
        }

        // Clamping runs after widening and can invert the window: readings all at 70 give min 68
        // and max 60.
        if (min < 0.0f) {
            min = 0.0f;
        }

        if (max > 60.0f) {
            max = 60.0f;
        }

        float range = max - min;

        // Keeps range at least 1 when clamping has inverted or collapsed the bounds, as in the
        // case above.
        if (range < 1.0f) {
            range = 1.0f;
        }

        // Any other value, null included, keeps the labels in Celsius.
        boolean fahrenheit = "fahrenheit".equals(BatteryPrefs.getTemperatureUnit());
        float startTime = CollectionsKt.first(this.readings).time;

        // Only the first and last entries set the horizontal span, so the list is expected in time
        // order; equal end times fall back to a span of 1.
        float timeSpan = CollectionsKt.last(this.readings).time - CollectionsKt.first(this.readings).time;
        if (timeSpan < 1.0f) timeSpan = 1.0f;

        Paint paint = this.labelPaint;

        // Reference line at 40 degrees when it lies inside the visible range
        if (min <= 40.0f && 40.0f <= max) {
            float pxY = BooleanHashing.project(max, 40.0f, height, range, pad);
            canvas.drawLine(left, pxY, getWidth() - pad, pxY, this.gridPaint);
            // The line is fixed at 40 in Celsius; in Fahrenheit its label reads 104°.
            canvas.drawText(formatTemperature(40.0f, fahrenheit), pad / 4.0f, pxY - (pad / 4.0f), paint);
        }

        Path path = new Path();
        // Starting and ending on the baseline under the first and last points makes the closed
        // path the area below the curve.
        path.moveTo(BooleanHashing.project(CollectionsKt.first(this.readings).time, startTime, width, timeSpan, left), getHeight() - bottom);

        for (TemperatureLog.Entry reading : this.readings) {
            float pxX = BooleanHashing.project(reading.time, startTime, width, timeSpan, left);
            float pxY = BooleanHashing.project(max, reading.temperature, height, range, pad);
            path.lineTo(pxX, pxY);
        }

        path.lineTo(BooleanHashing.project(CollectionsKt.last(this.readings).time, startTime, width, timeSpan, left), getHeight() - bottom);
        path.close();

        // The fill color comes from the newest reading only, fading from alpha 56 at the top of
        // the plot to 0 at the baseline.
        int base = colorForTemperature(((Number) CollectionsKt.last(temperatures)).floatValue());

        LinearGradient linearGradient = new LinearGradient(
                0.0f, pad, 0.0f, getHeight() - bottom,
                ColorUtils.setAlphaComponent(base, 56),
                ColorUtils.setAlphaComponent(colorForTemperature(((Number) CollectionsKt.last(temperatures)).floatValue()), 0),
                Shader.TileMode.CLAMP);

        this.fillPaint.setShader(linearGradient);
        canvas.drawPath(path, this.fillPaint);

        int count = this.readings.size();

        // Each segment is colored by the temperature at its end point
        for (int index = 1; index < count; index++) {
            TemperatureLog.Entry previous = this.readings.get(index - 1);
            TemperatureLog.Entry current = this.readings.get(index);

            float sx = BooleanHashing.project(previous.time, startTime, width, timeSpan, left);
            float sy = BooleanHashing.project(max, previous.temperature, height, range, pad);
            float ex = BooleanHashing.project(current.time, startTime, width, timeSpan, left);
            float ey = BooleanHashing.project(max, current.temperature, height, range, pad);

            int couleur = colorForTemperature(current.temperature);

            this.linePaint.setColor(couleur);
            canvas.drawLine(sx, sy, ex, ey, this.linePaint);
        }

        // Both labels show the padded, clamped window, not the actual lowest and highest readings.
        canvas.drawText(formatTemperature(max, fahrenheit), pad / 4.0f, pad + paint.getTextSize(), paint);

        canvas.drawText(formatTemperature(min, fahrenheit), pad / 4.0f, getHeight() - bottom, paint);
    }

    public static final String formatTemperature(float celsius, boolean isFahrenheit) {
        // The (int) cast truncates toward zero: 36.7 °C gives 36, and in Fahrenheit 98.06 gives
        // 98.
        float temp = isFahrenheit ? (celsius * 9.0f / 5.0f) + 32.0f : celsius;
        return StringHelper.concat((int) temp, "°");
    }

    public TemperatureHistoryView(Context context) {
        this(context, null, 6);
    }

    public TemperatureHistoryView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }
}
