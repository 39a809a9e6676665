/*
 * Draws each bar as a rounded rectangle with a vertical gradient fill and an inset outline, plus
 * an icon placed above the value and label text. Colors come from applyPalette and sizes and
 * stroke widths from applyMetrics; both end by rebuilding the per-bar gradients from barRects, so
 * the bar rectangles must be in place first. layoutItems then fills the per-index vertical centers
 * that drawIcon reads, while drawBar reads the shaders updateShaders stores. The per-bar arrays
 * here hold three entries.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientBarRenderer extends BarRenderer {
    public final Paint bandPaint;
    public final Paint fillPaint;
    public final float[] yCoords;
    public final Paint outlinePaint = new Paint(1);
    public float cornerRadius = 0.0f;
    /**
     * Set by applyPalette; while it is null updateShaders does nothing and bars get no gradient.
     */
    public SpeedometerPalette data = null;
    public float labelOffset = 0.0f;
    public int barCount = 0;
    public final IconPainter labelRenderer = new IconPainter();
    /**
     * One shader slot per bar, three in all like yCoords; loops index them by barCount or
     * batteryState2.count.
     */
    public final Shader[] shaders = new Shader[3];
    public final Paint linePaint = PaintFactory.create(1, Paint.Style.STROKE);

    /**
     * Paint flag 1 is anti-aliasing; round caps and joins on linePaint smooth the ends and corners
     * of the stroked icon paths.
     */
    public GradientBarRenderer() {
        this.bandPaint = PaintFactory.create(1, Paint.Style.FILL);
        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;
        this.yCoords = new float[3];
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    // Builds a vertical gradient for every bar that has a height.
    public final void updateShaders() {
        if (this.data == null) {
            return;
        }
        int endColor = ta0.j(this.data.primaryColor100, 5);
        int color = this.data.gradientStart;
        for (int index = 0; index < this.barCount; index++) {
            RectF rectF = this.barRects[index];
            // Bars with zero or negative height are skipped, leaving their slot unchanged.
            if (!(rectF.height() <= 0.0f)) {
                // The gradient runs from the bar top down 45% of its height and CLAMP extends
                // endColor below that; a bar with top 100 and height 200 spans y 100 to 190, then
                // stays solid.
                this.shaders[index] = new LinearGradient(0.0f, rectF.top, 0.0f, rectF.top + (rectF.height() * 0.45f), color, endColor, Shader.TileMode.CLAMP);
            }
        }
    }

    @Override // unnamed.BarRenderer
    public final void applyPalette(SpeedometerPalette speedometerPalette) {
        speedometerPalette.getClass();
        this.data = speedometerPalette;
        // The outline color is ta0.j applied to primaryColor100 with 20, while the gradient end
        // uses the same call with 5.
        this.outlinePaint.setColor(ta0.j(speedometerPalette.primaryColor100, 20));
        this.linePaint.setColor(speedometerPalette.baseColor);
        this.bandPaint.setColor(speedometerPalette.baseColor);
        // Rebuilt here because gradient colors come from the palette; applyMetrics rebuilds them
        // again after the bar count changes.
        updateShaders();
    }

    @Override // unnamed.BarRenderer
    public final void drawIcon(Canvas canvas, int index, RectF rectF, DataEntry dataEntry, BatteryState2 batteryState2) {
        rectF.getClass();
        dataEntry.getClass();
        batteryState2.getClass();
        BatteryStat batteryStat = dataEntry.stat;
        IconPainter painter = this.labelRenderer;
        painter.getClass();
        // The icon is centered on the bar horizontally and at yCoords[index] from layoutItems,
        // with labelOffset, which applyMetrics sets to the scaled icon height, so both must run
        // before drawing.
        painter.draw(canvas, IconPainter.iconFor(batteryStat), rectF.centerX(), this.yCoords[index], this.labelOffset, this.linePaint, this.bandPaint);
    }

    @Override // unnamed.BarRenderer
    public final void drawBar(Canvas canvas, int index, RectF rectF, BatteryState2 batteryState2) {
        rectF.getClass();
        batteryState2.getClass();
        // A null slot clears the shader, so the fill falls back to the paint's own color.
        this.fillPaint.setShader(this.shaders[index]);
        float f = this.cornerRadius;
        canvas.drawRoundRect(rectF, f, f, this.fillPaint);
        // The outline is inset by half its stroke width so the stroke lies inside the fill; with
        // radius 10 and stroke 4 the rect shrinks by 2 per side and uses radius 8, never below 0.
        float halfStroke = this.outlinePaint.getStrokeWidth() / 2.0f;
        RectF outlineRect = this.tmpRect;
        outlineRect.set(rectF);
        outlineRect.inset(halfStroke, halfStroke);
        float f2 = this.cornerRadius - halfStroke;
        if (f2 < 0.0f) {
            f2 = 0.0f;
        }
        canvas.drawRoundRect(outlineRect, f2, f2, this.outlinePaint);
    }

    /**
     * The spec values are fixed unscaled sizes; the 14.7 of itemSpacingSpec matches the spacing
     * that layoutItems scales.
     */
    @Override // unnamed.BarRenderer
    public final float topSectionSpec() {
        return 29.4f;
    }

    @Override // unnamed.BarRenderer
    public final float barWidthSpec() {
        return 35.3f;
    }

    @Override // unnamed.BarRenderer
    public final float bottomSectionSpec() {
        return 70.6f;
    }

    @Override // unnamed.BarRenderer
    public final float itemSpacingSpec() {
        return 14.7f;
    }

    @Override // unnamed.BarRenderer
    public final float textSizeSpec() {
        return 13.0f;
    }

    @Override // unnamed.BarRenderer
    public final float barHeightSpec() {
        return 50.0f;
    }

    // Stacks icon, value and label vertically around each bar's center.
    @Override // unnamed.BarRenderer
    public final void layoutItems(ViewportContext viewportContext, TextRenderer textRenderer, BatteryState2 batteryState2) {
        viewportContext.getClass();
        textRenderer.getClass();
        batteryState2.getClass();
        float valueHeight = textRenderer.valueTextHeight(this.valueText);
        float labelHeight = textRenderer.labelTextHeight(this.labelText);
        float iconHeight = viewportContext.scale(41.2f);
        float spacing = viewportContext.scale(14.7f);
        // Total stack height is icon, gap, value text, gap, then label text scaled by
        // batteryState2.scale; the stack is centered on each bar.
        float iconSize = (batteryState2.scale * labelHeight) + (iconHeight + spacing + valueHeight + spacing);
        int count = batteryState2.count;
        for (int index = 0; index < count; index++) {
            // With icon 40, gap 15, value 20, label 10 and scale 1 the stack is 100; for a bar
            // centered at 300 the top is 250, the icon center 270, the value center 315 and the
            // label center 345.
            float top = this.barRects[index].centerY() - (iconSize / 2.0f);
            this.yCoords[index] = (iconHeight / 2.0f) + top;
            float valueTop = top + iconHeight + spacing;
            this.valueCenterY[index] = (valueHeight / 2.0f) + valueTop;
            this.labelCenterY[index] = valueTop + valueHeight + spacing + (labelHeight / 2.0f);
        }
    }

    @Override // unnamed.BarRenderer
    public final void applyMetrics(ViewportContext viewportContext, TextRenderer textRenderer, BatteryState2 batteryState2) {
        viewportContext.getClass();
        textRenderer.getClass();
        batteryState2.getClass();
        this.cornerRadius = viewportContext.scale(47.1f);
        this.outlinePaint.setStrokeWidth(ViewportContext.scaleStroke(viewportContext, 2.94f));
        float iconHeight = viewportContext.scale(41.2f);
        this.labelOffset = iconHeight;
        // Line width is one twelfth of the icon height, e.g. 4 for an icon height of 48, but never
        // thinner than the stroke scaleStroke gives for 0.
        this.linePaint.setStrokeWidth(Math.max((iconHeight * 2.0f) / 24.0f, ViewportContext.scaleStroke(viewportContext, 0.0f)));
        // barCount must be set before updateShaders, which loops over it.
        this.barCount = batteryState2.count;
        this.labelRenderer.reset();
        updateShaders();
    }
}
