/*
 * Renders a history of battery samples into a bitmap chart. The current or power metric is drawn
 * as a filled curve on a left axis, and voltage as a line on a right axis, with dashed grid lines,
 * elapsed-time labels along the bottom and a centred two-entry legend. renderGraph averages the
 * raw samples into 64 equal time buckets and rounds the y maximum with niceStep. It pads the
 * voltage range, lays out the plot from measured label widths, then calls drawCurve once per
 * series. It returns null for a non-positive size or fewer than two samples, and an undrawn bitmap
 * when the plot area is too small.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.prilanix.batterymeter.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class BatteryGraphRenderer {
    /**
     * Chooses the left-axis series. unit is appended to each axis label, and scale is the smallest
     * y maximum allowed, so a near-zero series still gets a usable axis.
     */
    public enum Metric {
        CURRENT("mA", 1.0f),
        POWER("W", 0.1f);

        public final String unit;
        public final float scale;

        private Metric(String str, float f) {
            this.unit = str;
            this.scale = f;
        }

        /**
         * CURRENT plots the magnitude of the current so charging and discharging look alike; POWER
         * plots powerW as stored, sign included.
         */
        public final float valueFor(Sample sample) {
            int i = ordinal();
            if (i == 0) {
                return Math.abs(sample.currentMa);
            }
            if (i == 1) {
                return sample.powerW;
            }
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * One reading; renderGraph treats voltageMv as millivolts when it divides by 1000 to print
     * volts.
     */
    public static final class Sample {
        public final long timestampMs;
        public final float currentMa;
        public final float voltageMv;
        public final float powerW;

        public Sample(long timestampMs, float currentMa, float voltageMv, float powerW) {
            this.timestampMs = timestampMs;
            this.currentMa = currentMa;
            this.voltageMv = voltageMv;
            this.powerW = powerW;
        }

        @Override
        public final boolean equals(Object other) {
            // Float.compare makes NaN equal to NaN and tells 0.0 from -0.0, in line with the
            // Float.hashCode used in hashCode.
            if (this == other) {
                return true;
            }
            if (!(other instanceof Sample)) {
                return false;
            }
            Sample otherPoint = (Sample) other;
            if (timestampMs != otherPoint.timestampMs) {
                return false;
            }
            if (Float.compare(currentMa, otherPoint.currentMa) != 0) {
                return false;
            }
            if (Float.compare(voltageMv, otherPoint.voltageMv) != 0) {
                return false;
            }
            return Float.compare(powerW, otherPoint.powerW) == 0;
        }

        @Override
        public final int hashCode() {
            int result = Long.hashCode(timestampMs);
            result = (result * 31 + Float.hashCode(currentMa)) * 31;
            result = (result + Float.hashCode(voltageMv)) * 31;
            return Float.hashCode(powerW) + result;
        }

        @Override
        public final String toString() {
            return "Point(tMs=" + timestampMs + ", currentMa=" + currentMa + ", voltageMv=" + voltageMv + ", powerW=" + powerW + ")";
        }
    }

    /**
     * Points are expected in ascending time order, since the span comes from the first and last
     * entries; an out-of-order sample is clamped into the first or last bucket.
     */
    public static Bitmap renderGraph(Context context, int widthPx, int heightPx, ArrayList<Sample> points, Metric metric, int currentColor, int voltageColor, int gridColor, int textColor) {
        String unitLabel = metric.unit;
        ArrayList<Sample> ordered;
        if (widthPx <= 0 || heightPx <= 0 || points.size() < 2) {
            return null;
        }
        if (points.size() < 2) {
            ordered = points;
        } else {
            long tStart = points.get(0).timestampMs;
            long tSpan = points.get(points.size() - 1).timestampMs - tStart;
            // Equal first and last timestamps give a 1 ms span so the bucket division never
            // divides by zero.
            if (tSpan < 1) {
                tSpan = 1;
            }
            // Average the samples into 64 time buckets
            float[] sumCurrent = new float[64];
            float[] sumVoltage = new float[64];
            float[] sumPower = new float[64];
            int[] counts = new int[64];
            for (Sample point : points) {
                // Bucket = elapsed * 64 / span, clamped to 0-63. The newest sample computes 64 and
                // lands in bucket 63; with a 6400 ms span, a sample 150 ms in goes to bucket 1.
                int index = RangesKt.coerceIn((int) (((point.timestampMs - tStart) * 64) / tSpan), 0, 63);
                sumCurrent[index] = sumCurrent[index] + point.currentMa;
                sumVoltage[index] = sumVoltage[index] + point.voltageMv;
                sumPower[index] = sumPower[index] + point.powerW;
                counts[index] = counts[index] + 1;
            }
            ordered = new ArrayList<Sample>(64);
            // Seeded from the first sample so empty leading buckets repeat its values.
            float lastCurrent = points.get(0).currentMa;
            float lastVoltage = points.get(0).voltageMv;
            float lastPower = points.get(0).powerW;
            for (int i = 0; i < 64; i++) {
                // An empty bucket repeats the previous average, so the series always has 64
                // gap-free points.
                if (counts[i] > 0) {
                    lastCurrent = sumCurrent[i] / counts[i];
                    lastVoltage = sumVoltage[i] / counts[i];
                    lastPower = sumPower[i] / counts[i];
                }
                float c = lastCurrent;
                float v = lastVoltage;
                float p = lastPower;
                // Stamped at the bucket midpoint: with a 6400 ms span, bucket 0 gets start + 50 ms
                // and bucket 1 gets start + 150 ms.
                long time = tStart + ((((i * 2) + 1) * tSpan) / 128);
                ordered.add(new Sample(time, c, v, p));
            }
        }
        if (ordered.size() >= 2) {
            Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            float w = widthPx;
            float h = heightPx;
            Typeface typeface = ResourcesCompat.getFont(context, R.font.outfit_regular);
            // Axis and legend text sizes follow the smaller side (6% and 7%) but stay within 10-13
            // dp and 12-15 dp.
            float axis = RangesKt.coerceIn(Math.min(w, h) * 0.06f, BatteryUtils.dpToPx(10), BatteryUtils.dpToPx(13));
            float leg = RangesKt.coerceIn(Math.min(w, h) * 0.07f, BatteryUtils.dpToPx(12), BatteryUtils.dpToPx(15));
            Paint textPaint = new Paint(1);
            textPaint.setColor(textColor);
            textPaint.setTextSize(axis);
            textPaint.setTypeface(typeface);
            Paint gridPaint = new Paint(1);
            gridPaint.setColor(gridColor);
            gridPaint.setStrokeWidth(1.0f);
            gridPaint.setStyle(Paint.Style.STROKE);
            // Dashes 3 dp long with 3 dp gaps.
            float[] fArr = {BatteryUtils.dpToPx(3), BatteryUtils.dpToPx(3)};
            gridPaint.setPathEffect(new DashPathEffect(fArr, 0.0f));

            Iterator<Sample> iterator = ordered.iterator();
            if (!iterator.hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            float current = metric.valueFor(iterator.next());
            while (iterator.hasNext()) {
                current = Math.max(current, metric.valueFor(iterator.next()));
            }

            // The metric's scale floors the maximum. If the maximum then tops 92% of the rounded
            // value, it is rounded again from 120% for headroom: a max of 480 gives 500, and since
            // 480 > 460, niceStep(576) gives 1000.
            float max = Math.max(current, metric.scale);
            float yMax = niceStep(max);
            if (max > yMax * 0.92f) {
                yMax = niceStep(max * 1.2f);
            }

            List<Float> vs = new ArrayList<Float>(CollectionsKt.collectionSizeOrDefault(ordered, 10));
            for (Sample point : ordered) {
                vs.add(point.voltageMv);
            }
            // Zero or negative voltages count as missing; if none remain, the range falls back to
            // 3700-4200.
            ArrayList arrayList = new ArrayList();
            for (Object obj : vs) {
                if (((Number) obj).floatValue() > 0.0f) {
                    arrayList.add(obj);
                }
            }
            Float minVoltage = arrayList.isEmpty() ? null : (Float) java.util.Collections.min((List<Float>) arrayList);
            float v0 = minVoltage != null ? minVoltage : 3700.0f;
            Float maxVoltage = arrayList.isEmpty() ? null : (Float) java.util.Collections.max((List<Float>) arrayList);
            float v1 = maxVoltage != null ? maxVoltage : 4200.0f;
            float voltageMid = (v0 + v1) / 2.0f;
            // The voltage range is centred on the data and spans at least 400. Readings of
            // 3800-4000 give a mid of 3900 and a half-span of max(130, 200) = 200, so the axis
            // runs from 3700 to 4100.
            float voltageSpan = Math.max((v1 - v0) * 0.65f, 200.0f);
            float minVoltage2 = voltageMid - voltageSpan;
            float voltageSpan2 = Math.max((voltageMid + voltageSpan) - minVoltage2, 1.0f);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float innerWidth = w;

            // Top padding keeps the top label inside the bitmap; the bottom reserves 1.5 text
            // heights for time labels plus 7 dp and a legend line.
            float plotTop = axis * 0.7f;
            float plotBottom = h - 1.5f * axis - (BatteryUtils.dpToPx(7) + leg);
            float innerHeight = plotBottom - plotTop;

            // Too short to plot: the bitmap is returned with nothing drawn.
            if (innerHeight <= 4.0f) {
                return bitmap;
            }
            // Roughly one grid line per two text heights, clamped to 2-4 divisions (3-5 lines).
            int divisions = (int) (innerHeight / (axis * 2.0f));
            int yDivisions = RangesKt.coerceIn(divisions, 2, 4);

            // Every left label is measured first so the plot starts just right of the widest one.
            float maxLabelWidth = 0.0f;
            if (yDivisions >= 0) {
                for (int i = 0; i <= yDivisions; i++) {
                    float ratio = (float) i / yDivisions;
                    String label = formatAxisLabel(ratio * yMax);
                    maxLabelWidth = Math.max(maxLabelWidth, textPaint.measureText(label + unitLabel));
                }
            }

            float paddingLeft = BatteryUtils.dpToPx(5);
            float plotLeft = paddingLeft + maxLabelWidth;
            float rightMargin = BatteryUtils.dpToPx(5);
            // The right margin is sized from a sample voltage label so the right-axis labels fit.
            float plotRight = innerWidth - textPaint.measureText("4.4V") - rightMargin;
            float plotWidth = plotRight - plotLeft;
            if (plotWidth <= 4.0f) {
                return bitmap;
            }

            // Time labels use the raw samples' span, not the bucket midpoints, with a floor of 1
            // ms.
            float durationMs = Math.max(points.get(points.size() - 1).timestampMs - points.get(0).timestampMs, 1.0f);
            // drawCurve asks this for each bucket's x position by index.
            XMapper xMapper = new XMapper(plotLeft, ordered, plotWidth);

            if (yDivisions >= 0) {
                for (int i = 0; i <= yDivisions; i++) {
                    float ratio = i / (float) yDivisions;
                    float y = plotBottom - ratio * innerHeight;
                    canvas.drawLine(plotLeft, y, plotRight, y, gridPaint);

                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    String label = formatAxisLabel(yMax * ratio) + unitLabel;
                    float textX = plotLeft - BatteryUtils.dpToPx(3);
                    // A baseline 0.35 text heights below the grid line roughly centres the label
                    // on it.
                    float textY = 0.35f * axis + y;
                    canvas.drawText(label, textX, textY, textPaint);

                    textPaint.setTextAlign(Paint.Align.LEFT);
                    // The right label maps the same ratio into the voltage range: ratio 0.5 over
                    // 3700-4100 mV prints 3.9V.
                    float voltageV = (ratio * voltageSpan2 + minVoltage2) / 1000.0f;
                    String voltageLabel = String.format("%.1fV", voltageV);
                    float voltageX = BatteryUtils.dpToPx(3) + plotRight;
                    canvas.drawText(voltageLabel, voltageX, textY, textPaint);
                }
            }

            // Roughly one vertical line per 4.5 text heights, clamped to 2-4 divisions.
            int xDivisions = (int) (plotWidth / (axis * 4.5f));
            xDivisions = RangesKt.coerceIn(xDivisions, 2, 4);
            if (xDivisions >= 0) {
                for (int j = 0; j <= xDivisions; j++) {
                    float ratio = j / (float) xDivisions;
                    float tickX = ratio * plotWidth + plotLeft;

                    canvas.drawLine(tickX, plotTop, tickX, plotBottom, gridPaint);

                    // Edge labels align inward so they do not spill past the plot's ends.
                    textPaint.setTextAlign(j == 0 ? Paint.Align.LEFT : j == xDivisions ? Paint.Align.RIGHT : Paint.Align.CENTER);
                    // Labels count back from the newest sample: the left edge shows the full
                    // duration and the right edge shows 0.
                    float secondsAgoForTick = (1.0f - ratio) * durationMs / 1000.0f;
                    int seconds = Math.round(secondsAgoForTick);
                    String timeLabel;
                    // Under a minute shows seconds, under an hour shows m:ss, and longer spans
                    // show h:mm; a 90000 ms span labels the left tick 1:30.
                    if (durationMs < 60000.0f) {
                        timeLabel = seconds + "s";
                    } else if (durationMs < 3.6E06f) {
                        timeLabel = String.format("%d:%02d", seconds / 60, seconds % 60);
                    } else {
                        int hours = seconds / 3600;
                        int minutes = (seconds % 3600) / 60;
                        timeLabel = String.format("%d:%02d", hours, minutes);
                    }
                    float timeY = 1.25f * axis + plotBottom;
                    canvas.drawText(timeLabel, tickX, timeY, textPaint);
                }
            }

            // Voltage is drawn first without a fill so the filled metric curve paints over it;
            // each mapper's output is read as a fraction of the plot height.
            drawCurve(canvas, ordered, xMapper, voltageColor, false, plotTop, plotBottom, innerHeight, new YMapper(minVoltage2, voltageSpan2));
            drawCurve(canvas, ordered, xMapper, currentColor, true, plotTop, plotBottom, innerHeight, new CurrentMapper(metric, yMax));

            int yResId = metric == Metric.CURRENT ? R.string.current : R.string.power;

            // Legend entries pair each series colour with its localized name, the metric first.
            Pair[] listEntriesArray = new Pair[2];
            String name = context.getString(yResId);
            listEntriesArray[0] = new Pair<>(currentColor, name);
            listEntriesArray[1] = new Pair<>(voltageColor, context.getString(R.string.voltage));

            List<Pair> legend = Arrays.asList(listEntriesArray);
            Paint legendTextPaint = new Paint(1);
            legendTextPaint.setTextSize(leg);
            legendTextPaint.setTypeface(typeface);
            legendTextPaint.setColor(textColor);
            float dotRadius = leg * 0.28f;
            float itemSpacing = BatteryUtils.dpToPx(9);
            float labelSpacing = BatteryUtils.dpToPx(4);

            Paint dotPaint = new Paint(1);
            dotPaint.setStyle(Paint.Style.FILL);

            List<Float> legendItemWidths = new ArrayList<Float>(CollectionsKt.collectionSizeOrDefault(legend, 10));
            for (Pair entry : legend) {
                // Each item is a dot, a 4 dp gap and its text. Items sit 9 dp apart, and the whole
                // row is centred in the full width.
                float currentTypeIndex = dotRadius * 2.0f;
                float width = currentTypeIndex + labelSpacing + legendTextPaint.measureText((String) entry.getSecond());
                legendItemWidths.add(width);
            }

            float totalLegendWidth = 0.0f;
            for (Float width : legendItemWidths) {
                totalLegendWidth += width;
            }

            float totalSpacing = (legend.size() - 1) * itemSpacing;
            float totalWidth = totalLegendWidth + totalSpacing;
            float startX = (innerWidth - totalWidth) / 2.0f;
            // The baseline sits half a legend height above the bottom, and each dot is raised 0.3
            // heights to sit level with the text.
            float legendY = h - 0.5f * leg;

            for (int i = 0; i < legend.size(); i++) {
                Pair entry = legend.get(i);
                int colorValue = ((Number) entry.getFirst()).intValue();
                String text = (String) entry.getSecond();
                dotPaint.setColor(colorValue);
                float dotCenterX = startX + dotRadius;
                float dotCenterY = legendY - 0.3f * leg;
                canvas.drawCircle(dotCenterX, dotCenterY, dotRadius, dotPaint);
                float textStartX = startX + dotRadius * 2.0f + labelSpacing;
                canvas.drawText(text, textStartX, legendY, legendTextPaint);
                // Moves past this item and its gap to the next item's start.
                startX += legendItemWidths.get(i) + itemSpacing;
            }

            return bitmap;
        }
        return null;
    }

    /**
     * Plots one series as a polyline and does nothing for fewer than two points. Mapper results
     * are clamped to 0-1, so out-of-range values pin to the plot's top or bottom edge.
     */
    public static void drawCurve(Canvas canvas, List<Sample> points, XMapper xMapper, int color, boolean fill, float plotTop, float bottom, float plotHeight, Function1 yMapper) {
        int n = points.size();
        if (n < 2) {
            return;
        }

        float[] x = new float[n];
        float[] y = new float[n];

        for (int i = 0; i < n; i++) {
            x[i] = ((Number) xMapper.invoke(i)).floatValue();
            float normalizedValue = ((Number) yMapper.invoke(points.get(i))).floatValue();
            y[i] = bottom - RangesKt.coerceIn(normalizedValue, 0.0f, 1.0f) * plotHeight;
        }

        Path path = new Path();
        path.moveTo(x[0], y[0]);
        for (int i = 1; i < n; i++) {
            path.lineTo(x[i], y[i]);
        }

        if (fill) {
            // The fill copies the line and closes it down to the bottom edge; its gradient fades
            // from alpha 60 at plotTop to transparent at the bottom.
            Path areaPath = new Path(path);
            areaPath.lineTo(x[n - 1], bottom);
            areaPath.lineTo(x[0], bottom);
            areaPath.close();
            Paint fillPaint = new Paint(1);
            fillPaint.setStyle(Paint.Style.FILL);
            int topColor = ColorUtils.setAlphaComponent(color, 60);
            int bottomColor = ColorUtils.setAlphaComponent(color, 0);
            Shader gradient = new LinearGradient(0.0f, plotTop, 0.0f, bottom, topColor, bottomColor, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
            canvas.drawPath(areaPath, fillPaint);
        }

        Paint strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(BatteryUtils.dpFloatToPx(1.9f));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke always uses full alpha, whatever alpha the given colour had.
        int fullAlphaColor = ColorUtils.setAlphaComponent(color, 255);
        strokePaint.setColor(fullAlphaColor);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Whole numbers and any magnitude of 10 or more print rounded (12.4 gives 12, 3.0 gives 3);
     * smaller fractions keep one decimal (2.5 gives 2.5).
     */
    public static String formatAxisLabel(float value) {
        float absValue = Math.abs(value);
        boolean isWholeNumber = absValue >= 10.0f || value == ((float) Math.round(value));
        if (isWholeNumber) {
            return String.valueOf(Math.round(value));
        } else {
            Object[] args = new Object[]{Float.valueOf(value)};
            String formatted = String.format("%.1f", Arrays.copyOf(args, 1));
            return formatted;
        }
    }

    /**
     * Rounds a maximum up to a multiple of half a 1-2-5 step at its power of ten, and returns 1
     * for non-positive input. Example: 730 has exponent 100 and normalized 7.3, so the step is 10
     * * 100 / 2 = 500 and the result is ceil(1.46) * 500 = 1000.
     */
    public static float niceStep(float maxValue) {
        if (maxValue <= 0.0f) {
            return 1.0f;
        }
        float exponent = (float) Math.pow(10.0, Math.floor(Math.log10(maxValue)));
        float normalized = maxValue / exponent;
        float niceNormalized;
        if (normalized <= 1.0f) {
            niceNormalized = 1.0f;
        } else if (normalized <= 2.0f) {
            niceNormalized = 2.0f;
        } else if (normalized <= 5.0f) {
            niceNormalized = 5.0f;
        } else {
            niceNormalized = 10.0f;
        }
        float niceValue = niceNormalized * exponent / 2;
        float result = (float) Math.ceil(maxValue / niceValue) * niceValue;
        return result;
    }
}
