/*
 * Draws a gauge of seven stacked rounded segments plus two text lines. attach must run first: it
 * maps design coordinates on a 1000-unit-wide canvas, centered at 500, into view space and keeps
 * the text layer. applyPalette sets colors and per-segment alphas, setProgress turns a 0..1 value
 * into full and partly lit segments, and draw paints from that state until clear detaches.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class SegmentBarDrawer implements Renderer {
    
    /**
     * Vertical center of each segment in design units, paired by index with SEGMENT_ENDS.
     */
    public static final float[] SEGMENT_TOPS = {190, 260, 330, 400, 470, 540, 610};
    
    /**
     * Full width of each segment in design units, narrowing from 610 to 130 as the index grows.
     */
    public static final float[] SEGMENT_ENDS = {610, 530, 450, 370, 290, 210, 130};
    private static final int SEGMENTS = 7;
    private static final float W = 1000f;
    private static final float CENTER_X = W / 2f;
    
    public final RectF[] segmentRects = new RectF[SEGMENTS];
    public final RectF[] glowRects = new RectF[SEGMENTS];
    public final RectF labelRect = new RectF();
    public final RectF valueRect = new RectF();
    public final Paint fillPaint;
    public final Paint segmentPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final Paint glowPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final int[] segmentAlphas = new int[SEGMENTS];
    public final int[] glowAlphas = new int[SEGMENTS];
    public Dimensions layout;
    public DrawPaints textLayer;
    public float cornerRadius;
    public float glowRadius;
    public int filledCount;
    public float partialFraction;
    public float labelX, labelY, valueX, valueY;
    
    public SegmentBarDrawer() {
        for (int i = 0; i < SEGMENTS; i++) {
            segmentRects[i] = new RectF();
            glowRects[i] = new RectF();
        }
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        fillPaint = paint;
    }
    
    @Override
    public final boolean isContinuous() { return false; }
    
    @Override
    public void attach(Dimensions layout, DrawPaints textLayer) {
        this.layout = layout;
        this.textLayer = textLayer;
        // The glow shape is the segment grown by glowPadding on every side, so its corner radius
        // grows by the same amount.
        cornerRadius = layout.scale(14f);
        float glowPadding = layout.scale(8f);
        glowRadius = cornerRadius + glowPadding;
        
        for (int i = 0; i < SEGMENTS; i++) {
            // Example for index 0: half width 305, so the design rect spans 195..805 across and
            // 176..204 down, a fixed 28-unit height, before mapRect scales it; padding is then
            // added in view units.
            float sHalf = SEGMENT_ENDS[i] / 2f;
            float top = SEGMENT_TOPS[i];
            layout.mapRect
                    (
                            CENTER_X - sHalf, top - 14f,
                            CENTER_X + sHalf, top + 14f,
                            segmentRects[i]
                    );
            glowRects[i].set
                    (
                            segmentRects[i].left - glowPadding,
                            segmentRects[i].top - glowPadding,
                            segmentRects[i].right + glowPadding,
                            segmentRects[i].bottom + glowPadding
                    );
        }
        
        layout.mapRect(120, 665, 880, 820, labelRect);
        layout.mapRect(180, 825, 820, 910, valueRect);
        
        labelX = layout.scale(190);
        valueX = layout.scale(58);
        // The x offsets scale with the layout and the y offsets with density, except on compact
        // layouts, where both y offsets scale like x.
        labelY = 28 * layout.density;
        valueY = 9 * layout.density;
        
        if (layout.isCompact()) {
            labelY = layout.scale(60);
            valueY = layout.scale(26);
        }
        
        textLayer.reset();
    }
    
    @Override
    public void applyPalette(SpeedometerPalette palette) {
        // Throws a NullPointerException for a null palette before any paint changes.
        palette.getClass();
        fillPaint.setColor(palette.gradientStart);
        segmentPaint.setColor(palette.baseColor);
        glowPaint.setColor(palette.gradientEnd);
        int startAlpha = Color.alpha(palette.baseColor);
        int endAlpha = Color.alpha(palette.gradientEnd);
        for (int i = 0; i < SEGMENTS; i++) {
            // Alpha falls by 3% per index: f is 1 at index 0 and 0.82 at index 6, so a base alpha
            // of 255 gives 209 for the last segment.
            float f = 1f - i * 0.18f / (SEGMENTS - 1);
            segmentAlphas[i] = (int) (startAlpha * f);
            glowAlphas[i] = (int) (endAlpha * f);
        }
        
        // Before attach there is no text layer, so only the segment paints change.
        if (textLayer != null) {
            if (textLayer.primaryPaint != null) textLayer.primaryPaint.setColor(palette.primaryColor100);
            if (textLayer.secondaryPaint != null) textLayer.secondaryPaint.setColor(palette.primaryColor60);
        }
    }
    
    @Override
    public final void clear() {
        // Dropping the references makes draw return early; the mapped rects stay until the next
        // attach.
        layout = null;
        textLayer = null;
    }
    
    @Override
    public final void setProgress(float progress) {
        // Example: 0.5 gives p = 3.5, so three segments are full and the fourth is half lit; 1.0
        // gives p = 7 with no partial part; input outside 0..1 is clamped first.
        float p = kotlin.ranges.RangesKt.coerceIn(progress, 0f, 1f) * (float) SEGMENTS;
        int c = (int) (float) Math.floor(p);
        if (c > SEGMENTS) c = SEGMENTS;
        filledCount = c;
        partialFraction = (c == SEGMENTS) ? 0f : (p - c);
    }
    
    @Override
    public final void draw(Canvas canvas, DrawState state) {
        if (layout == null || textLayer == null) return;
        
        // Every segment first gets the fill color, so unlit ones still show.
        for (int i = 0; i < SEGMENTS; i++) {
            canvas.drawRoundRect(segmentRects[i], cornerRadius, cornerRadius, fillPaint);
        }
        
        for (int i = 0; i < filledCount; i++) {
            // The glow is left out while state.resting is set; the solid segment is always
            // painted.
            if (!state.resting) {
                glowPaint.setAlpha(glowAlphas[i]);
                canvas.drawRoundRect(glowRects[i], glowRadius, glowRadius, glowPaint);
            }
            segmentPaint.setAlpha(segmentAlphas[i]);
            canvas.drawRoundRect(segmentRects[i], cornerRadius, cornerRadius, segmentPaint);
        }
        
        if (partialFraction > 0f && filledCount < SEGMENTS) {
            RectF segRect = segmentRects[filledCount];
            RectF glowRect = glowRects[filledCount];
            
            // Only the left part is shown: at fraction 0.25 of a 400-pixel segment, the clip ends
            // 100 pixels past its left edge, for both glow and fill.
            float clipRight = segRect.left + segRect.width() * partialFraction;
            int saved = canvas.save();
            canvas.clipRect(glowRect.left, glowRect.top, clipRight, glowRect.bottom);
            
            if (!state.resting) {
                glowPaint.setAlpha(glowAlphas[filledCount]);
                canvas.drawRoundRect(glowRect, glowRadius, glowRadius, glowPaint);
            }
            segmentPaint.setAlpha(segmentAlphas[filledCount]);
            canvas.drawRoundRect(segRect, cornerRadius, cornerRadius, segmentPaint);
            
            // Restoring the saved count removes the clip before the text is drawn.
            canvas.restoreToCount(saved);
        }
        
        textLayer.drawTitle(canvas, state.valueText, labelRect, labelX, labelY);
        textLayer.drawSubtitle(canvas, state.metricText, valueRect, valueX, valueY, true);
    }
}
