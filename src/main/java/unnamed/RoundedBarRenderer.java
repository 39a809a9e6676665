/*
 * Draws speedometer bars as filled rounded rectangles in the palette's bar color, with a corner
 * radius scaled from the viewport. The inherited barRects, position arrays and text sizes are
 * shared with the base renderer. layoutLabels fills the value and label positions that drawLabel
 * later reads, so layout must run before labels are drawn. The ratio getters feed fixed geometry
 * constants to the base class.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class RoundedBarRenderer extends BarRenderer {
    public float cornerRadius;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, so the bar edges are anti-aliased.
     */
    public final Paint paint = new Paint(1);

    public RoundedBarRenderer() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void applyConfig(SpeedometerPalette speedometerPalette) {
        paint.setColor(speedometerPalette.barColor);
    }

    @Override
    public final void computeCornerRadius(ViewportContext viewportContext, TextRenderer textRenderer, BatteryState2 batteryState2) {
        // The radius is the viewport's scaling of a fixed 47.1; the text renderer and battery
        // state are not used.
        cornerRadius = viewportContext.scale(47.1f);
    }

    @Override
    public final void drawBarShape(Canvas canvas, int index, RectF rect, BatteryState2 batteryState2) {
        float radius = cornerRadius;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public final void drawLabel(Canvas canvas, int index, BatteryState2 batteryState2, TextRenderer textRenderer) {
        DataEntry entry = batteryState2.readings[index];
        RectF rect = barRects[index];
        // The plugged state picks the anchor edge: the right edge when plugged, the left
        // otherwise. The same flag is also passed to both text draws.
        float anchorX = batteryState2.plugged ? rect.right : rect.left;
        // The label is measured against the bar width using the label text size and style.
        TextLayout.TextMeasure labelMeasure = textRenderer.measureLabel(index, entry.labelText, entry.labelSubText, rect.width(), labelTextSize, 0.65f, 0.1f, labelStyle);
        boolean plugged = batteryState2.plugged;
        float labelY = labelPositions[index];
        TextAnchor anchor = TextAnchor.START;
        textRenderer.drawLabelText(canvas, labelMeasure, anchorX, anchor, plugged, labelY, 0);
        textRenderer.drawValueText(canvas, textRenderer.measureValue(index, entry.rateText, rect.width(), valueTextSize, valueStyle), anchorX, anchor, batteryState2.plugged, valuePositions[index]);
    }

    @Override
    public final float getAngleRatio() {
        return 70.6f;
    }

    @Override
    public final float getGapRatio() {
        return 0.65f;
    }

    @Override
    public final float getHeightRatio() {
        return 32.4f;
    }

    @Override
    public final float getInnerRadiusRatio() {
        return 35.3f;
    }

    @Override
    public final float getOffsetRatio() {
        return -0.02f;
    }

    @Override
    public final float getOuterRadiusRatio() {
        return 29.4f;
    }

    @Override
    public final float getWidthRatio() {
        return 58.8f;
    }

    // Values sit at the top of each bar, labels at the bottom.
    @Override
    public final void layoutLabels(ViewportContext viewportContext, TextRenderer textRenderer, BatteryState2 batteryState2) {
        float labelHeight = textRenderer.labelHeight(labelTextSize);
        float valueHeight = textRenderer.valueHeight(valueTextSize);
        int count = batteryState2.itemCount;
        // Runs over itemCount entries, so barRects and both position arrays must hold at least
        // that many.
        for (int index = 0; index < count; index++) {
            RectF rect = barRects[index];
            // For example, a bar with top 100 and value height 20 puts the value center at 110;
            // with bottom 300 and label height 16, the label center lands at 292.
            float valueY = valueHeight / 2.0f + rect.top;
            valuePositions[index] = valueY;
            float labelY = rect.bottom - labelHeight / 2.0f;
            labelPositions[index] = labelY;
        }
    }

}
