/*
 * Draws a live line chart of recent battery samples (current, voltage and power) and lets the user
 * pan and zoom its time window by touch. setData and setRange store the samples and the automatic
 * span, then call resetWindow, which slides the window to end at the present elapsedRealtime
 * unless the user has set it by hand. The gesture listeners change windowStart and windowEnd
 * directly and mark the range as manual. onDraw filters the samples to the window and thins them,
 * derives rounded axis scales with niceCeiling and voltageRange, and draws the grid and axis
 * labels. It then draws the curves through timeToX and CurveBuilder, and finally value labels at
 * the newest sample.
 */
package com.prilanix.batterymeter.views;

import androidx.core.content.res.ResourcesCompat;
import kotlin.Pair;
import unnamed.SampleStore;
import unnamed.ColorHarmonizer;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import androidx.core.graphics.ColorUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.BatteryUtils;
import unnamed.CurveBuilder;
import unnamed.PaintFactory;
import unnamed.StringHelper;

// Live chart of the battery current, voltage and power history. Dragging pans the time window,
// pinch zooms it, and a double tap returns to the automatic window that ends at the current time.
public final class CurrentHistoryChartView extends View {
    /**
     * Turns on the voltage curve, its right-hand axis labels and its value label; it also widens
     * the right margin in getPlotRight.
     */
    public boolean showVoltage;
    /**
     * Turns on the power curve and its value label, and, when current is hidden, the power scale
     * on the left axis.
     */
    public boolean showPower;
    // Dashed line at the highest visible current.
    public boolean showPeakLine;
    /** Whether the dashed grid lines are drawn; set by the screen's chart settings. */
    public boolean showGrid;
    /**
     * Window bounds in elapsedRealtime milliseconds, so sample timestamps must use the same clock
     * to fall inside the window. A windowEnd of 0 means no window has been set yet, and onDraw
     * then calls resetWindow.
     */
    public long windowStart;
    public long windowEnd;

    // When false the window ends at the current time and spans windowSpan. Pinch/drag set the
    // window by hand; a double tap or setRange returns to the automatic window.
    public boolean manualRange;

    /**
     * Pixels per dp, used to scale every margin, stroke width and text size.
     */
    public final float density = getResources().getDisplayMetrics().density;

    // What the chart has been asked to show. When all three are off the view keeps rendering an
    // empty graph area + placeholder text — we don't hide.
    public boolean showCurrent;

    /**
     * Series colours, each blended with the theme by ColorHarmonizer in the constructor.
     */
    public int currentColor;
    public final int voltageColor;
    public final int powerColor;

    /**
     * Full sample list in time order; onDraw picks the visible ones each frame, and the newest
     * entry (the last one) supplies the value labels.
     */
    public List<SampleStore.Sample> samples;
    /**
     * Length of the automatic window in milliseconds; 600000 by default, which is ten minutes.
     */
    public long windowSpan;

    // ---- Paints & reusable geometry — allocated once. ----
    public final Paint gridPaint;
    public final Paint axisTextPaint;
    public final Paint placeholderTextPaint;
    /**
     * Shared by all three curves; onDraw sets its colour before each one is stroked, and the
     * current curve is drawn last so it sits on top.
     */
    public final Paint linePaint;
    public final Paint fillPaint;
    public final Paint dotPaint;
    public final Paint labelBackgroundPaint;
    public final Paint labelTextPaint;
    public final Paint peakPaint;
    /**
     * Reused for each curve in turn and reset before each use; fillPath is copied from it to build
     * the filled area under the current curve.
     */
    public final Path linePath;
    public final Path fillPath;
    public final RectF labelRect;
    /**
     * Both detectors receive every touch event from onTouchEvent.
     */
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public CurrentHistoryChartView(final Context context) {
        // Mask 6 has bit 2 set, so the attribute set becomes null.
        this(context, null, 6);
    }

    public CurrentHistoryChartView(final Context context, final AttributeSet set) {
        // Mask 4 leaves bit 2 clear, so the given attribute set is passed on.
        this(context, set, 4);
    }

    public CurrentHistoryChartView(final Context context, final AttributeSet set, final int mask) {
        // Bit 2 of mask means the attribute set was left out and defaults to null.
        super(context, (mask & 2) != 0 ? null : set, 0);
        int secondaryText = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant);
        // Grid lines use the outline colour at alpha 45 of 255, so they stay faint behind the
        // curves.
        int gridColor = ColorUtils.setAlphaComponent(BatteryUtils.resolveThemeColor(context, R.attr.colorOutline), 45);
        showCurrent = true;
        HashMap<Long, Integer> colorCache = ColorHarmonizer.cache;
        this.currentColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_green));
        this.voltageColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.series_voltage));
        this.powerColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_blue));
        this.samples = CollectionsKt.emptyList();
        this.windowSpan = 600000L;
        // Flag 1 turns on anti-aliasing; the same flag is passed to the other Paint constructors
        // here.
        final Paint grid = new Paint(1);
        grid.setStyle(Paint.Style.STROKE);
        grid.setStrokeWidth(this.density * 1.0f);
        grid.setColor(gridColor);
        // Dash pattern of 3 dp drawn followed by a 3 dp gap.
        grid.setPathEffect(new DashPathEffect(new float[]{this.density * 3.0f, this.density * 3.0f}, 0.0f));
        this.gridPaint = grid;
        final Paint axisText = new Paint(1);
        axisText.setTextSize(this.density * 10.0f);
        axisText.setColor(secondaryText);
        axisText.setTypeface(ResourcesCompat.getFont(context, R.font.outfit_regular));
        this.axisTextPaint = axisText;
        final Paint placeholderText = new Paint(1);
        placeholderText.setTextSize(this.density * 13.0f);
        placeholderText.setTextAlign(Paint.Align.CENTER);
        placeholderText.setColor(secondaryText);
        placeholderText.setTypeface(ResourcesCompat.getFont(context, R.font.outfit_regular));
        this.placeholderTextPaint = placeholderText;
        final Paint line = PaintFactory.create(1, Paint.Style.STROKE);
        line.setStrokeWidth(this.density * 2.0f);
        line.setStrokeCap(Paint.Cap.ROUND);
        line.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint = line;
        final Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;
        this.dotPaint = PaintFactory.create(1, Paint.Style.FILL);
        this.labelBackgroundPaint = PaintFactory.create(1, Paint.Style.FILL);
        final Paint labelText = new Paint(1);
        labelText.setTextSize(this.density * 10.0f);
        labelText.setTypeface(ResourcesCompat.getFont(context, R.font.outfit_medium));
        this.labelTextPaint = labelText;
        final Paint peak = new Paint(1);
        peak.setStyle(Paint.Style.STROKE);
        peak.setStrokeWidth(this.density * 1.0f);
        // The peak line uses longer dashes (5 dp on, 4 dp off) so it stands apart from the grid.
        peak.setPathEffect(new DashPathEffect(new float[]{this.density * 5.0f, this.density * 4.0f}, 0.0f));
        this.peakPaint = peak;
        this.linePath = new Path();
        this.fillPath = new Path();
        this.labelRect = new RectF();
        // Pinch zoom keeps the time under the fingers fixed. Example: a 600000 ms window, focus at
        // the middle (fraction 0.5) and a scale factor of 2 give a new span of 300000. Start moves
        // by 0.5·600000 − 0.5·300000 = 150000, so the middle time is unchanged. The span is
        // clamped to between 10 seconds and 6 hours.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                final CurrentHistoryChartView view = CurrentHistoryChartView.this;
                final long span = view.windowEnd - view.windowStart;
                // Guards against a zero or negative span before the later divisions.
                final long n = Math.max(span, 1L);
                final float n2 = scaleGestureDetector.getFocusX() - view.getPlotLeft();
                final float n3 = n2 / Math.max(view.plotWidth(), 1.0f);
                final long windowStart = view.windowStart;
                // Clamping the fraction keeps a focus point in a margin anchored to the nearest
                // plot edge.
                final float i = RangesKt.coerceIn(n3, 0.0f, 1.0f);
                final float n4 = (float)n;
                final long k = RangesKt.coerceIn((long)(n4 / scaleGestureDetector.getScaleFactor()), 10000L, 21600000L);
                final long n5 = windowStart + (long)(i * n4) - (long)(i * k);
                view.windowStart = n5;
                view.windowEnd = n5 + k;
                view.manualRange = true;
                view.invalidate();
                return true;
            }
        });
        // Drag pans the window by the time that the scroll distance covers at the current scale,
        // keeping its length.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
                final CurrentHistoryChartView view = CurrentHistoryChartView.this;
                final long span = view.windowEnd - view.windowStart;
                final long n3 = Math.max(span, 1L);
                // distanceX is positive when the finger moves left, which moves the window later.
                // Example: a 1000 px plot showing 600000 ms with distanceX 100 shifts both ends by
                // 60000 ms.
                final long n4 = (long)(n / Math.max(view.plotWidth(), 1.0f) * n3);
                view.windowStart += n4;
                view.windowEnd += n4;
                view.manualRange = true;
                view.invalidate();
                return true;
            }

            @Override
            public final boolean onDoubleTap(final MotionEvent motionEvent) {
                final CurrentHistoryChartView view = CurrentHistoryChartView.this;
                // Clearing manualRange first is required, because resetWindow does nothing while
                // the range is manual.
                view.manualRange = false;
                view.resetWindow();
                view.invalidate();
                return true;
            }
        });
    }

    // Rounds up to a multiple of half of the next 1/2/5/10 step of the value's magnitude.
    public static float niceCeiling(float value) {
        float step = 1.0F;
        if (value <= 0.0F) {
            return 1.0F;
        }
        float magnitude = (float) Math.pow(10.0, Math.floor(Math.log10(value)));
        float normalized = value / magnitude;
        if (!(normalized <= 1.0F)) {
            if (normalized <= 2.0F) {
                step = 2.0F;
            } else {
                step = 5.0F;
                if (!(normalized <= 5.0F)) {
                    step = 10.0F;
                }
            }
        }
        float half = step * magnitude / 2.0F;
        return (float) Math.ceil(value / half) * half;
    }

    // Voltage axis range in mV: the positive readings padded by 100 mV, or 3000–4400 without any.
    public static final Pair<Float, Float> voltageRange(ArrayList<SampleStore.Sample> list2) {
        ArrayList<Integer> voltages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list2, 10));
        Iterator<SampleStore.Sample> iterator = list2.iterator();
        while (iterator.hasNext()) {
            voltages.add(iterator.next().voltage);
        }
        ArrayList<Integer> positive = new ArrayList<>();
        Iterator<Integer> iterator2 = voltages.iterator();
        while (iterator2.hasNext()) {
            int voltageMv = iterator2.next();
            if (voltageMv > 0) positive.add(voltageMv);
        }
        if (positive.isEmpty()) {
            return new Pair<>(3000.0f, 4400.0f);
        }
        int low = Math.max(0, ((Number) CollectionsKt.minOrThrow(positive)).intValue() - 100);
        int high = ((Number) CollectionsKt.maxOrThrow(positive)).intValue() + 100;
        if (high <= low) {
            return new Pair<>((float) low, (float) (low + 100));
        }
        return new Pair<>((float) low, (float) high);
    }

    /**
     * Leaves 22 dp under the plot for the time labels.
     */
    private final float getPlotBottom() {
        return (float)this.getHeight() - 22.0f * this.density;
    }

    private final float getPlotTop() {
        return 10.0f * this.density;
    }

    /**
     * Leaves 40 dp on the left for the current or power scale.
     */
    private final float getPlotLeft() {
        return 40.0f * this.density;
    }

    /**
     * The right margin is 40 dp when voltage labels need room, otherwise 12 dp.
     */
    private final float getPlotRight() {
        return (float)this.getWidth() - (this.showVoltage ? 40.0f : 12.0f) * this.density;
    }

    // Draws a dot at the given point and a rounded value label below it, kept inside the plot.
    public final void drawValueLabel(Canvas canvas, long timestamp, float y, int color, String text) {
        float x = RangesKt.coerceIn(timeToX(timestamp), getPlotLeft(), getPlotRight());
        float dotY = RangesKt.coerceIn(y, getPlotTop(), getPlotBottom());
        Paint dot = this.dotPaint;
        dot.setColor(color);
        canvas.drawCircle(x, dotY, 4.0F * density, dot);
        Paint labelText = this.labelTextPaint;
        labelText.setColor(color);
        float textWidth = labelText.measureText(text);
        float padX = 6.0F * density;
        float padY = 3.0F * density;
        float halfWidth = textWidth / 2.0F;
        float left = x - halfWidth - padX;
        float right = x + halfWidth + padX;
        if (right > getPlotRight()) {
            right = getPlotRight();
            left = right - textWidth - padX * 2.0F;
        }
        // Checked after the right edge, so a label wider than the plot is aligned to the left
        // edge.
        if (left < getPlotLeft()) {
            left = getPlotLeft();
            right = padX * 2.0F + (textWidth + left);
        }
        float gap = 8.0F * density;
        float top = dotY + gap;
        // Label height is the text size plus vertical padding on both sides, placed 8 dp below the
        // dot.
        float bottom = padY * 2.0F + (labelText.getTextSize() + top);
        RectF rect = this.labelRect;
        rect.set(left, top, right, bottom);
        Paint background = this.labelBackgroundPaint;
        // The background is the series colour at alpha 32 of 255, a light tint behind text in the
        // full colour.
        background.setColor(ColorUtils.setAlphaComponent(color, 32));
        canvas.drawRoundRect(rect, gap, gap, background);
        labelText.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, (left + right) / 2.0F, bottom - padY - 1.5F * density, labelText);
    }

    public final float plotHeight() {
        return this.getPlotBottom() - this.getPlotTop();
    }

    public final float plotWidth() {
        return this.getPlotRight() - this.getPlotLeft();
    }

    /**
     * Only the automatic window moves; a window set by hand stays where the user put it until a
     * double tap or setRange clears manualRange.
     */
    public final void resetWindow() {
        if (!manualRange) {
            windowEnd = SystemClock.elapsedRealtime();
            windowStart = windowEnd - windowSpan;
        }
    }

    /**
     * Linear map from time to pixels; times outside the window land outside the plot and are
     * clipped or clamped by the caller. Example: the midpoint of the window maps to plotLeft +
     * plotWidth/2.
     */
    public final float timeToX(final long timestamp) {
        final long span = this.windowEnd - this.windowStart;
        return getPlotLeft() + (float)(timestamp - this.windowStart) / (float)Math.max(span, 1L) * plotWidth();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No layout yet; every margin depends on the view size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (windowEnd == 0L) {
            // Covers a first draw that comes before any setData or setRange call.
            resetWindow();
        }
        ArrayList<SampleStore.Sample> visible = new ArrayList<>();
        for (SampleStore.Sample sample : samples) {
            long time = sample.timestamp;
            if (windowStart <= time && time <= windowEnd) {
                visible.add(sample);
            }
        }
        // Thin long series out to about 400 points, always keeping the newest one.
        List<SampleStore.Sample> plotted;
        if (visible.size() <= 400) {
            plotted = visible;
        } else {
            // Example: 1000 visible samples give step 3, keeping indices 0, 3, … 999, which is 334
            // points and already ends on the newest one. With 1001 samples the last index kept is
            // 999, so sample 1000 is appended.
            int step = visible.size() / 400 + 1;
            ArrayList<SampleStore.Sample> thinned = new ArrayList<>(visible.size() / step + 2);
            for (int index = 0; index < visible.size(); index += step) {
                thinned.add(visible.get(index));
            }
            if (CollectionsKt.last(thinned) != CollectionsKt.last(visible)) {
                thinned.add((SampleStore.Sample) CollectionsKt.last(visible));
            }
            plotted = thinned;
        }

        // Scales come from every visible sample, not the thinned list, so a peak skipped by
        // thinning still fits on the axis.
        Iterator<SampleStore.Sample> currentIterator = visible.iterator();
        Float maxCurrent;
        if (!currentIterator.hasNext()) {
            maxCurrent = null;
        } else {
            // Current is plotted by absolute value, so charging and discharging readings of equal
            // size reach the same height.
            float abs = Math.abs(currentIterator.next().current);
            while (currentIterator.hasNext()) {
                abs = Math.max(abs, Math.abs(currentIterator.next().current));
            }
            maxCurrent = abs;
        }
        float peakCurrent = maxCurrent != null ? maxCurrent : 0.0F;
        // A floor of 1 mA keeps the scale above zero when nothing is visible or all readings are
        // zero.
        float currentScale = niceCeiling(Math.max(peakCurrent, 1.0F));

        Iterator<SampleStore.Sample> powerIterator = visible.iterator();
        Float maxPower;
        if (!powerIterator.hasNext()) {
            maxPower = null;
        } else {
            float power = powerIterator.next().power;
            while (powerIterator.hasNext()) {
                power = Math.max(power, powerIterator.next().power);
            }
            maxPower = power;
        }
        // A floor of 0.1 W keeps the power scale above zero when there is no power data.
        float powerScale = niceCeiling(Math.max(maxPower != null ? maxPower : 0.0F, 0.1F));

        // Horizontal grid lines with the current or power scale on the left axis.
        Paint axisText = this.axisTextPaint;
        axisText.setTextAlign(Paint.Align.RIGHT);
        float leftScale = showCurrent ? currentScale : powerScale;
        // Five rows at 0, 25, 50, 75 and 100 percent of the plot height. Example: a current scale
        // of 50 gives labels 0, 12, 25, 37 and 50 mA, because the int cast truncates.
        for (int row = 0; row <= 4; row++) {
            float fraction = row / 4.0F;
            float y = getPlotBottom() - plotHeight() * fraction;
            if (showGrid) canvas.drawLine(getPlotLeft(), y, getPlotRight(), y, gridPaint);
            String label;
            if (showCurrent) {
                label = StringHelper.withSuffix((int) (leftScale * fraction), " mA");
            } else if (showPower) {
                float watts = leftScale * fraction;
                // Scales under 10 W get one decimal so small values do not all round to the same
                // whole number.
                if (powerScale < 10.0F) {
                    label = String.format("%.1f W", Arrays.copyOf(new Object[]{Float.valueOf(watts)}, 1));
                } else {
                    label = StringHelper.withSuffix((int) watts, " W");
                }
            } else {
                label = null;
            }
            if (label != null) {
                canvas.drawText(label, getPlotLeft() - 4.0F * density, 3.5F * density + y, axisText);
            }
        }

        // Voltage scale on the right axis.
        if (showVoltage && !samples.isEmpty()) {
            Pair<Float, Float> range = voltageRange(visible);
            float low = ((Number) range.getFirst()).floatValue();
            float high = ((Number) range.getSecond()).floatValue();
            axisText.setTextAlign(Paint.Align.LEFT);
            for (int row = 0; row <= 4; row++) {
                float fraction = row / 4.0F;
                float y = getPlotBottom() - plotHeight() * fraction;
                // The axis is in mV, so dividing by 1000 turns it into volts for the label.
                Object[] args = new Object[]{((high - low) * fraction + low) / 1000.0F};
                canvas.drawText(String.format("%.1fV", Arrays.copyOf(args, 1)), 4.0F * density + getPlotRight(),
                        3.5F * density + y, axisText);
            }
        }

        // Vertical grid lines labelled with how long ago each point in time was.
        long span = Math.max(windowEnd - windowStart, 1L);
        long now = SystemClock.elapsedRealtime();
        axisText.setTextAlign(Paint.Align.CENTER);
        // Seven columns split the window into six equal parts.
        for (int column = 0; column <= 6; column++) {
            float fraction = column / 6.0F;
            float x = plotWidth() * fraction + getPlotLeft();
            long time = windowStart + (long) (fraction * span);
            if (showGrid) canvas.drawLine(x, getPlotTop(), x, getPlotBottom(), gridPaint);
            // Age is measured from the present time, not from windowEnd, so a window panned into
            // the past shows how long ago each column was.
            long age = now - time;
            long visibleSpan = windowEnd - windowStart;
            // The unit follows the window length: seconds up to 90 s, minutes up to 90 minutes,
            // hours beyond that.
            String label = visibleSpan <= 90000L ? StringHelper.withSuffix((int) (age / 1000.0F), "s")
                    : visibleSpan <= 5400000L ? StringHelper.withSuffix((int) (age / 60000.0F), "m")
                    : StringHelper.withSuffix((int) (age / 3.6E06F), "h");
            canvas.drawText(label, x, 14.0F * density + getPlotBottom(), axisText);
        }

        if (plotted.size() >= 2 && (showCurrent || showVoltage || showPower)) {
            canvas.save();
            // The clip reaches 6 dp above the plot top so a curve at full scale keeps its whole
            // stroke.
            canvas.clipRect(getPlotLeft(), getPlotTop() - 6.0F * density, getPlotRight(), getPlotBottom());
            Path line = this.linePath;
            Paint stroke = this.linePaint;
            if (showPower) {
                int size = plotted.size();
                if (size >= 2) {
                    float[] xs = new float[size];
                    float[] ys = new float[size];
                    for (int index = 0; index < size; index++) {
                        SampleStore.Sample sample = plotted.get(index);
                        xs[index] = timeToX(sample.timestamp);
                        // Values above the scale are pinned to the plot top and negative ones to
                        // the bottom.
                        ys[index] = getPlotBottom() - plotHeight() * RangesKt.coerceIn(sample.power / powerScale, 0.0F, 1.0F);
                    }
                    line.reset();
                    CurveBuilder.addSmoothCurve(line, xs, ys, size);
                    stroke.setColor(powerColor);
                    canvas.drawPath(line, stroke);
                }
            }
            if (showVoltage) {
                Pair<Float, Float> range = voltageRange(visible);
                float low = ((Number) range.getFirst()).floatValue();
                float high = ((Number) range.getSecond()).floatValue();
                int size = plotted.size();
                if (size >= 2) {
                    float[] xs = new float[size];
                    float[] ys = new float[size];
                    for (int index = 0; index < size; index++) {
                        SampleStore.Sample sample = plotted.get(index);
                        xs[index] = timeToX(sample.timestamp);
                        // Each reading's position between the range ends, mapped onto the plot
                        // height.
                        ys[index] = getPlotBottom() - plotHeight() * RangesKt.coerceIn((sample.voltage - low) / (high - low), 0.0F, 1.0F);
                    }
                    line.reset();
                    CurveBuilder.addSmoothCurve(line, xs, ys, size);
                    stroke.setColor(voltageColor);
                    canvas.drawPath(line, stroke);
                }
            }
            if (showCurrent) {
                int color = this.currentColor;
                int size = plotted.size();
                if (size >= 2) {
                    float[] xs = new float[size];
                    float[] ys = new float[size];
                    for (int index = 0; index < size; index++) {
                        SampleStore.Sample sample = plotted.get(index);
                        xs[index] = timeToX(sample.timestamp);
                        ys[index] = getPlotBottom() - plotHeight() * RangesKt.coerceIn(Math.abs(sample.current) / currentScale, 0.0F, 1.0F);
                    }
                    line.reset();
                    CurveBuilder.addSmoothCurve(line, xs, ys, size);
                    // Area under the current curve, filled with a fading gradient.
                    Path area = this.fillPath;
                    // Closes the curve down to the plot bottom at its first and last x so the
                    // gradient fills only the area under it.
                    area.set(line);
                    area.lineTo(xs[size - 1], getPlotBottom());
                    area.lineTo(xs[0], getPlotBottom());
                    area.close();
                    // The gradient runs from the current colour at alpha 70 at the plot top to
                    // fully transparent at the bottom.
                    LinearGradient gradient = new LinearGradient(0.0F, getPlotTop(), 0.0F, getPlotBottom(),
                            ColorUtils.setAlphaComponent(color, 70), ColorUtils.setAlphaComponent(color, 0), Shader.TileMode.CLAMP);
                    Paint fill = this.fillPaint;
                    fill.setShader(gradient);
                    canvas.drawPath(area, fill);
                    stroke.setColor(color);
                    canvas.drawPath(line, stroke);
                }
                // The peak line marks the largest absolute current among the visible samples on
                // the same scale as the curve.
                if (showPeakLine && peakCurrent > 0.0F) {
                    float y = getPlotBottom() - plotHeight() * RangesKt.coerceIn(peakCurrent / currentScale, 0.0F, 1.0F);
                    Paint peak = this.peakPaint;
                    peak.setColor(ColorUtils.setAlphaComponent(this.currentColor, 140));
                    canvas.drawLine(getPlotLeft(), y, getPlotRight(), y, peak);
                }
            }
            // Ends the clip so the value labels can be drawn near the plot edges.
            canvas.restore();

            // Value labels at the newest sample.
            SampleStore.Sample latest = CollectionsKt.lastOrNull(this.samples);
            if (latest != null) {
                float current = latest.current;
                int voltageMv = latest.voltage;
                float power = latest.power;
                if (showPower) {
                    float y = getPlotBottom() - plotHeight() * RangesKt.coerceIn(power / powerScale, 0.0F, 1.0F);
                    // Under 10 W the label gets one decimal, otherwise a whole number of watts.
                    String text = power < 10.0F
                            ? String.format("%.1fW", Arrays.copyOf(new Object[]{Float.valueOf(power)}, 1))
                            : StringHelper.withSuffix((int) power, "W");
                    drawValueLabel(canvas, latest.timestamp, y, powerColor, text);
                }
                if (showVoltage) {
                    // The same visible-sample range as the voltage curve, so the dot sits on the
                    // line.
                    Pair<Float, Float> range = voltageRange(visible);
                    float low = ((Number) range.getFirst()).floatValue();
                    float high = ((Number) range.getSecond()).floatValue();
                    float volts = voltageMv;
                    float y = getPlotBottom() - plotHeight() * RangesKt.coerceIn((volts - low) / (high - low), 0.0F, 1.0F);
                    String text = String.format("%.1fV", Arrays.copyOf(new Object[]{volts / 1000.0F}, 1));
                    drawValueLabel(canvas, latest.timestamp, y, voltageColor, text);
                }
                if (showCurrent) {
                    float y = getPlotBottom() - plotHeight() * RangesKt.coerceIn(Math.abs(current) / currentScale, 0.0F, 1.0F);
                    drawValueLabel(canvas, latest.timestamp, y, this.currentColor,
                            StringHelper.withSuffix((int) Math.abs(current), "mA"));
                }
            }
            // Skips the placeholder, which is only for a chart without a drawable curve.
            return;
        }
        // Reached when fewer than two points fall in the window or when all three series are
        // turned off.
        String placeholder = getContext().getString(R.string.measuring_or_not_enough_data);
        canvas.drawText(placeholder, plotWidth() / 2.0F + getPlotLeft(), plotHeight() / 2.0F + getPlotTop(),
                placeholderTextPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final ViewParent parent = this.getParent();
        if (parent != null) {
            // Stops a scrolling parent from taking over horizontal drags and pinches meant for the
            // chart.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the following events of each gesture coming to this view.
        return true;
    }

    /**
     * New samples slide the automatic window to the present; while the range is manual the window
     * stays put and only the data changes.
     */
    public final void setData(List<SampleStore.Sample> samples) {
        this.samples = samples;
        resetWindow();
        invalidate();
    }

    /**
     * Choosing a span always returns to the automatic window, dropping any pan or zoom.
     */
    public final void setRange(long span) {
        this.windowSpan = span;
        manualRange = false;
        resetWindow();
        invalidate();
    }
}
