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

    /** Bottom edge of the last value text drawn through trackBounds. */
    public float trackedBottom = Float.NaN;

    /**
     * The largest size between minSize and maxSize at which text fits width; with shrinkOnly
     * false, text wider than width at minSize still keeps minSize.
     */
    public float fitTextSize(String text, float width, float maxSize, float minSize, Paint paint, boolean shrinkOnly) {
        if (text == null || text.isEmpty() || width <= 0f) return maxSize;
        paint.setTextSize(maxSize);
        float measured = paint.measureText(text);
        if (measured <= width || measured <= 0f) return maxSize;
        return Math.max(minSize, maxSize * width / measured);
    }

    /**
     * Draws text centred in bounds at size. Where the text lies below surfaceY (under a fill) it is
     * drawn in fillColor instead, so it stays readable on the fill.
     */
    public void drawText(Canvas canvas, String text, RectF bounds, Paint paint, float size, float surfaceY, int fillColor) {
        if (text == null || text.isEmpty()) return;
        paint.setTextSize(size);
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = bounds.centerY() - (fm.ascent + fm.descent) / 2f;
        int save = canvas.save();
        canvas.clipRect(bounds.left - size, bounds.top - size, bounds.right + size, surfaceY);
        canvas.drawText(text, bounds.centerX(), baseline, paint);
        canvas.restoreToCount(save);
        int color = paint.getColor();
        save = canvas.save();
        canvas.clipRect(bounds.left - size, surfaceY, bounds.right + size, bounds.bottom + size);
        paint.setColor(fillColor);
        canvas.drawText(text, bounds.centerX(), baseline, paint);
        paint.setColor(color);
        canvas.restoreToCount(save);
        paint.setTextAlign(align);
    }

    /** Remembers where the value text drawn in bounds at size ends, for placeBounds. */
    public void trackBounds(RectF bounds, float size, String text) {
        trackedBottom = (text == null || text.isEmpty()) ? Float.NaN : bounds.centerY() + size / 2f;
    }

    /** bounds, moved down (when below) so it starts under the tracked value text. */
    public RectF placeBounds(RectF bounds, float size, String text, boolean below) {
        if (!below || Float.isNaN(trackedBottom) || bounds.top >= trackedBottom) return bounds;
        RectF placed = new RectF(bounds);
        placed.offset(0f, trackedBottom - bounds.top);
        return placed;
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
