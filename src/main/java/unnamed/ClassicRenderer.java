/*
 * Draws a one-row stat strip on a canvas. measure reports the size, prepare copies fonts, colours,
 * width and scaled sizes from the viewport and text renderer, and draw places each reading in its
 * own equal column. prepare has to run before draw: width starts at 0, and draw does nothing until
 * it is set. applyPalette overrides the colours that prepare set, until the next prepare.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The classic stat row drawn in a StatRowRendererView, for hosts without the XML classic row: up
 * to three equal columns, each with the value above its label.
 */
public final class ClassicRenderer implements LabelRenderer {
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float width;
    public float valueBaseline;
    public float labelBaseline;

    public ClassicRenderer() {
        valuePaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Size measure(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 state, Size size) {
        // Fills and returns the Size passed in rather than a new one: one row, 150 units tall
        // scaled by the viewport.
        size.rows = 1;
        size.height = viewport.scale(150f);
        return size;
    }

    @Override
    public void prepare(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 state) {
        width = viewport.width;
        valuePaint.setTypeface(textRenderer.valueStyle.getTypeface());
        labelPaint.setTypeface(textRenderer.labelStyle.getTypeface());
        valuePaint.setColor(textRenderer.primaryPaint.getColor());
        labelPaint.setColor(textRenderer.secondaryPaint.getColor());
        valuePaint.setTextSize(viewport.scaleText(50f));
        labelPaint.setTextSize(viewport.scaleText(30f));
        // Both baselines sit inside the 150-unit height from measure, the value at 70 and the
        // label at 125.
        valueBaseline = viewport.scale(70f);
        labelBaseline = viewport.scale(125f);
    }

    @Override
    public void draw(Canvas canvas, BatteryState2 state) {
        int count = state.count;
        if (count == 0 || width <= 0f) return;
        // With width 900 and three readings, each column is 300 wide and the texts centre at 150,
        // 450 and 750. The CENTER alignment set in the constructor makes cx the middle of each
        // text.
        float column = width / count;
        for (int i = 0; i < count; i++) {
            DataEntry item = state.readings[i];
            float cx = column * i + column / 2f;
            canvas.drawText(item.value, cx, valueBaseline, valuePaint);
            canvas.drawText(item.label, cx, labelBaseline, labelPaint);
        }
    }

    @Override
    public void applyPalette(SpeedometerPalette palette) {
        valuePaint.setColor(palette.primaryColor100);
        labelPaint.setColor(palette.primaryColor60);
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
