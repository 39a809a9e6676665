/*
 * Renders a bar chart in which each bar shows either a formatted duration or a supplied value,
 * above a prefixed label. prepare sets the corner radius and stroke width from the viewport,
 * rebuilds the labels and clears cachedTexts, which forces drawTexts to reformat every duration on
 * the next draw. measure also rebuilds the labels and widens the size to the widest label.
 * drawTexts keeps per-index copies of the last seconds, estimated flag and value, so formatting
 * runs only when one of them changes; drawBar paints a filled rounded rectangle with an inset
 * outline.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Locale;

public final class DurationChartRenderer extends BarChartRenderer {

    public final Paint fillPaint;
    public final Paint strokePaint;
    /**
     * Per-bar label text, built from prefix plus label; like the other per-bar arrays it has three
     * slots, so batteryState.count must not exceed 3.
     */
    public final String[] labels = new String[3];
    public final String[] timeTexts;
    /**
     * Together with negativeFlags and cachedTexts, these are the cache keys drawTexts compares
     * against: the last seconds, estimated flag and value seen for each index.
     */
    public final Long[] durations;
    public final boolean[] negativeFlags;
    public final String[] cachedTexts;
    /**
     * Passed as the last argument to drawValue for each value text.
     */
    public int strokeAlpha;
    public float cornerRadius;

    public DurationChartRenderer() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded edges of both fill and
        // outline.
        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;
        
        Paint stroke = new Paint(1);
        stroke.setStyle(Paint.Style.STROKE);
        this.strokePaint = stroke;
        
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            texts[i] = "";
        }
        this.timeTexts = texts;
        
        this.durations = new Long[3];
        this.negativeFlags = new boolean[3];
        this.cachedTexts = new String[3];
    }

    @Override
    public final Size measure(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 batteryState, Size size) {
        // Build label strings
        int count = batteryState.count;
        // Labels are rebuilt before measuring, so the width loop below measures the current text.
        for (int i = 0; i < count; i++) {
            DataEntry reading = batteryState.readings[i];
            String prefix = reading.prefix;
            if (prefix == null) prefix = "";
            labels[i] = LongFieldAppender.concat(prefix, "", reading.label);
        }
        
        super.measure(viewport, textRenderer, batteryState, size);
        
        float yPos = viewport.scale(heightPercent() - 47.0f);
        // The resulting width is the largest of the superclass width and each label's measured
        // width; for example, a size width of 120 with labels measuring 90 and 140 gives 140.
        int maxVisibleWidth = size.width;
        
        int readCount = batteryState.count;
        for (int i = 0; i < readCount; i++) {
            String label = labels[i];
            if (label == null) label = "";
            int measuredWidth = textRenderer.measureLabel(i, label, yPos, this.labelTextSize, this.labelLetterSpacing).width;
            if (measuredWidth > maxVisibleWidth) {
                maxVisibleWidth = measuredWidth;
            }
        }
        
        size.width = maxVisibleWidth;
        return size;
    }

    @Override
    public final void applyPalette(SpeedometerPalette palette) {
        // j receives tintColor and 70% of its alpha, truncated to int: an alpha of 255 gives 178.
        int accentColor = ColorUtils.j(palette.tintColor, (int)((Color.alpha(palette.tintColor)) * 0.7f));
        this.fillPaint.setColor(accentColor);
        this.strokePaint.setColor(palette.gradientMid);
        this.strokeAlpha = ColorUtils.j(palette.highlightColor, 179);
    }

    @Override
    public final BarColors createColors(SpeedometerPalette palette) {
        return new BarColors(palette.highlightColor, palette.highlightColor, palette.primaryColor60);
    }

    @Override
    public final void drawTexts(Canvas canvas, int index, BatteryState2 batteryState, TextRenderer textRenderer) {
        DataEntry reading = batteryState.readings[index];
        RectF precomputedBounds = barRects[index];
        float barWidth = precomputedBounds.width();
        float xOffset = precomputedBounds.centerX();
        
        String formattedText;
        // A non-null prefix means the reading's value is shown as is; only prefix-less entries are
        // formatted as durations.
        if (reading.prefix == null) {
            Long cachedDuration = durations[index];
            // Reformats when the seconds differ (areEqual treats two nulls as equal), when the
            // estimated flag flips, or when the slot is empty because prepare cleared it or it was
            // never filled.
            boolean changed = !kotlin.jvm.internal.Intrinsics.areEqual(cachedDuration, reading.seconds) || 
                              negativeFlags[index] != reading.estimated || cachedTexts[index] == null;
            
            if (changed) {
                Long newDuration = reading.seconds;
                durations[index] = newDuration;
                negativeFlags[index] = reading.estimated;
                // cachedTexts is only read by the null check above, so here it serves as the
                // marker that the slot is filled; the displayed text comes from timeTexts.
                cachedTexts[index] = reading.value;
                
                // Null or negative seconds fall back to the dashed placeholder. For 3725 seconds,
                // hours is 1 and minutes is (3725 % 3600) / 60 = 2.
                if (newDuration != null && newDuration >= 0L) {
                    long hours = newDuration / 3600L;
                    long minutes = (newDuration % 3600L) / 60L;
                    formattedText = String.format(Locale.ROOT, "",
                            new Object[]{hours, minutes});
                    // Estimated readings get a leading tilde.
                    if (reading.estimated) {
                        formattedText = "~" + formattedText;
                    }
                } else {
                    formattedText = "--:--";
                }
                timeTexts[index] = formattedText;
            }
            formattedText = timeTexts[index];
        } else {
            formattedText = reading.value;
        }
        
        TextLayouts.TextMeasure measure = textRenderer.layoutValue(index, formattedText, null, barWidth, 
                valueTextSize, 0.0f, 0.0f, valueStyle);
        textRenderer.drawValue(canvas, measure, xOffset, Alignment.CENTER, 
                batteryState.plugged, valueOffsets[index], strokeAlpha);
        
        String displayLabel = labels[index];
        // Falls back to the raw label when labels has no entry for this index.
        if (displayLabel == null) displayLabel = reading.label;
        
        textRenderer.drawLabel(canvas, textRenderer.measureLabel(index, displayLabel, barWidth, 
                labelTextSize, labelLetterSpacing), xOffset, Alignment.CENTER, 
                batteryState.plugged, labelOffsets[index]);
    }

    @Override
    public final void drawBar(Canvas canvas, int index, RectF bounds, BatteryState2 batteryState) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        
        // Strokes are centred on their path, so insetting by half the stroke width keeps the
        // outline inside the fill. The radius shrinks by the same amount and is clamped at 0; for
        // example, radius 3 with stroke 8 gives 3 - 4 = -1, which becomes 0.
        float halfStroke = strokePaint.getStrokeWidth() / 2.0f;
        // tmpRect is reused, so drawing allocates no new rectangle.
        RectF strokeBounds = tmpRect;
        strokeBounds.set(bounds);
        strokeBounds.inset(halfStroke, halfStroke);
        
        float adjustedRadius = cornerRadius - halfStroke;
        if (adjustedRadius < 0.0f) adjustedRadius = 0.0f;
        
        canvas.drawRoundRect(strokeBounds, adjustedRadius, adjustedRadius, strokePaint);
    }

    @Override
    public final float valueTextPercent() {
        return 35.3f;
    }

    @Override
    public final float spacingPercent() {
        return 8.0f;
    }

    @Override
    public final float cornerPercent() {
        // Same literal that prepare scales into cornerRadius; change both together.
        return 29.4f;
    }

    @Override
    public final float barHeightPercent() {
        return 70.6f;
    }

    @Override
    public final float labelTextPercent() {
        return 23.5f;
    }

    @Override
    public final float barWidthPercent() {
        return 55.9f;
    }

    @Override
    public final float strokePercent() {
        return 0.05f;
    }

    @Override
    public final TextRenderer.Font font() {
        return TextRenderer.Font.MONO_BOLD;
    }

    @Override
    public final void prepare(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 bs) {
        this.cornerRadius = viewport.scale(29.4f);
        
        // Stroke width is scaled through the static helper, while cornerRadius above uses
        // viewport.scale.
        float strokeWidth = ViewportContext.scaleOf(viewport, 2.94f);
        this.strokePaint.setStrokeWidth(strokeWidth);
        
        // Rebuild labels
        int count = bs.count;
        for (int i = 0; i < count; i++) {
            DataEntry reading = bs.readings[i];
            String prefix = reading.prefix;
            if (prefix == null) prefix = "";
            String label = LongFieldAppender.concat(prefix, "", reading.label);
            labels[i] = label;
            // Clearing the marker forces drawTexts to reformat every index after prepare, even
            // when its seconds and flag are unchanged.
            cachedTexts[i] = null;
        }
    }
}
