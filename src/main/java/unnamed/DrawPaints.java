package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Text paints shared by the renderers of one MeterView: the large value text (primary) and the
 * status/unit text under it (secondary). Texts are shrunk to fit their box between a largest and a
 * smallest size; with customSizes (set from a scale table) the largest sizes are capped by the
 * table's sizes.
 */
public final class DrawPaints {
    public final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean customSizes;
    public float valueTextSize;
    public float metricTextSize;
    public float labelTextSize;
    /** Base unit of the label size (2 dp). */
    public final float unitSize;

    public DrawPaints(float density) {
        this.unitSize = 2f * density;
        this.valueTextSize = 56f * density;
        this.metricTextSize = 16f * density;
        this.labelTextSize = 12f * density;
        primaryPaint.setTextAlign(Paint.Align.CENTER);
        primaryPaint.setTypeface(Typeface.DEFAULT_BOLD);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
        rebuildPaints();
    }

    public void rebuildPaints() {
        primaryPaint.setTextSize(valueTextSize);
        secondaryPaint.setTextSize(metricTextSize);
    }

    /** Called on every new layout: sizes are fitted again from the paints' base sizes. */
    public void reset() {
        rebuildPaints();
    }

    public void setColors(int primary, int secondary) {
        primaryPaint.setColor(primary);
        secondaryPaint.setColor(secondary);
    }

    /** The value text, centred in bounds. */
    public void drawTitle(Canvas canvas, String text, RectF bounds, float maxSize, float minSize) {
        if (customSizes) maxSize = Math.min(maxSize, valueTextSize);
        drawFitted(canvas, text, bounds, maxSize, minSize, primaryPaint, true);
    }

    /** The status/unit text in bounds, centred or left-aligned. */
    public void drawSubtitle(Canvas canvas, String text, RectF bounds, float maxSize, float minSize, boolean centered) {
        if (customSizes) maxSize = Math.min(maxSize, metricTextSize);
        drawFitted(canvas, text, bounds, maxSize, minSize, secondaryPaint, centered);
    }

    private static void drawFitted(Canvas canvas, String text, RectF bounds, float maxSize, float minSize, Paint paint, boolean centered) {
        if (text == null || text.isEmpty() || bounds.width() <= 0f) return;
        float size = Math.max(minSize, Math.min(maxSize, bounds.height()));
        paint.setTextSize(size);
        float width = paint.measureText(text);
        // Shrinks to the box width, but not below minSize.
        if (width > bounds.width() && width > 0f) {
            size = Math.max(minSize, size * bounds.width() / width);
            paint.setTextSize(size);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = bounds.centerY() - (fm.ascent + fm.descent) / 2f;
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(centered ? Paint.Align.CENTER : Paint.Align.LEFT);
        canvas.drawText(text, centered ? bounds.centerX() : bounds.left, baseline, paint);
        paint.setTextAlign(align);
    }
}
