/*
 * Draws a horizontal progress bar onto a Canvas, with a glowing fill, an icon, a title and a
 * subtitle. attach maps fixed layout coordinates through Dimensions into reusable rectangles and
 * sizes, and applyPalette colors the paints. draw paints from that cached geometry. clear drops
 * the attached state, so draw does nothing until attach runs again. Each DrawState supplies the
 * progress, which is clamped to 0..1 and scales the fill's width from its left edge.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class ProgressBarRenderer implements Renderer {
    public DrawPaints drawPaints;
    public Dimensions dimensions;
    public float cornerRadius;
    public float innerCornerRadius;
    public float labelOffsetX;
    public float labelOffsetY;
    public float iconSize;
    public float titleTextSize;
    public float subtitleTextSize;
    public float titleBaselineY;
    public float subtitleBaselineY;
    public float strokeInset;
    /**
     * The rectangles and the path are allocated once and overwritten in attach and draw, so
     * drawing creates no new geometry objects.
     */
    public final RectF trackBounds = new RectF();
    public final RectF fillBounds = new RectF();
    public final RectF segmentBounds = new RectF();
    public final RectF titleBounds = new RectF();
    public final RectF subtitleBounds = new RectF();
    public final Path clipPath = new Path();
    public final Paint trackStrokePaint;
    public final Paint trackFillPaint;
    public final Paint fillPaint;
    public final Paint glowPaint;
    public final Paint iconPaint;
    public final ArcDrawer iconDrawer;

    public ProgressBarRenderer() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        this.trackStrokePaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);
        this.trackFillPaint = paint2;
        this.fillPaint = PaintFactory.create(1, Paint.Style.FILL);
        this.glowPaint = PaintFactory.create(1, Paint.Style.FILL);
        this.iconPaint = PaintFactory.create(1, Paint.Style.FILL);
        this.iconDrawer = new ArcDrawer(null);
    }

    @Override
    public final void clear() {
        this.dimensions = null;
        this.drawPaints = null;
    }

    @Override
    public final void applyPalette(SpeedometerPalette speedometerPalette) {
        speedometerPalette.getClass();
        // The track outline and track fill share gradientStart. The fill and icon use baseColor,
        // and the glow uses gradientEnd.
        this.trackStrokePaint.setColor(speedometerPalette.gradientStart);
        this.trackFillPaint.setColor(speedometerPalette.gradientStart);
        this.fillPaint.setColor(speedometerPalette.baseColor);
        this.glowPaint.setColor(speedometerPalette.gradientEnd);
        this.iconPaint.setColor(speedometerPalette.baseColor);
        // The shared text paints are colored only if attach has already stored drawPaints. Called
        // before attach, this leaves them unchanged.
        DrawPaints paints = this.drawPaints;
        if (paints != null) {
            Paint paint = paints.primaryPaint;
            if (paint != null) {
                paint.setColor(speedometerPalette.primaryColor100);
            }
        }
        paints = this.drawPaints;
        if (paints != null) {
            Paint paint = paints.secondaryPaint;
            if (paint != null) {
                paint.setColor(speedometerPalette.primaryColor60);
            }
        }
    }

    @Override
    public final boolean isContinuous() {
        return false;
    }

    @Override
    public final void draw(Canvas canvas, DrawState drawState) {
        drawState.getClass();
        if (this.dimensions != null) {
            DrawPaints paints = this.drawPaints;
            if (paints != null) {
                // The outline is drawn after the track fill so it stays visible on top.
                canvas.drawRoundRect(this.trackBounds, this.cornerRadius, this.cornerRadius, this.trackFillPaint);
                canvas.drawRoundRect(this.trackBounds, this.cornerRadius, this.cornerRadius, this.trackStrokePaint);
                float i = kotlin.ranges.RangesKt.coerceIn(drawState.progress, 0.0f, 1.0f);
                if (i > 0.0f) {
                    RectF rectF = this.fillBounds;
                    // Example: a fill area 726 pixels wide at progress 0.25 ends 181.5 pixels
                    // right of fillBounds.left. At progress 0 no fill is drawn, but the icon and
                    // text still are.
                    float width = rectF.width() * i;
                    float f = rectF.left;
                    float f2 = width + f;
                    if (!drawState.resting) {
                        // When not resting, a glow is drawn first: the fill grown by strokeInset
                        // on every side, with its corner radius grown by the same amount so its
                        // curve follows the fill's. The fill is then drawn over it.
                        RectF rectF2 = this.segmentBounds;
                        float f3 = this.strokeInset;
                        rectF2.set(f - f3, rectF.top - f3, f2 + f3, rectF.bottom + f3);
                        drawRoundedSegment(canvas, rectF2, this.innerCornerRadius + this.strokeInset, this.glowPaint);
                    }
                    // segmentBounds is overwritten for the fill only after the glow has already
                    // been drawn from it.
                    this.segmentBounds.set(rectF.left, rectF.top, f2, rectF.bottom);
                    drawRoundedSegment(canvas, this.segmentBounds, this.innerCornerRadius, this.fillPaint);
                }
                this.iconDrawer.draw(canvas, drawState.level, drawState.blinking, this.labelOffsetX, this.labelOffsetY, this.iconSize, this.iconPaint);
                paints.drawTitle(canvas, drawState.valueText, this.titleBounds, this.titleTextSize, this.subtitleTextSize);
                paints.drawSubtitle(canvas, drawState.metricText, this.subtitleBounds, this.titleBaselineY, this.subtitleBaselineY, true);
            }
        }
    }

    @Override
    public final void attach(Dimensions dimensions, DrawPaints drawPaints) {
        dimensions.getClass();
        drawPaints.getClass();
        this.dimensions = dimensions;
        this.drawPaints = drawPaints;
        dimensions.mapRect(120.0f, 680.0f, 880.0f, 790.0f, this.trackBounds);
        // fillBounds sits 17 units inside trackBounds on every side. innerCornerRadius of 38
        // equals cornerRadius 55 minus that inset, which keeps both curves concentric.
        dimensions.mapRect(137.0f, 697.0f, 863.0f, 773.0f, this.fillBounds);
        dimensions.mapRect(120.0f, 290.0f, 880.0f, 500.0f, this.titleBounds);
        dimensions.mapRect(190.0f, 520.0f, 810.0f, 620.0f, this.subtitleBounds);
        this.cornerRadius = dimensions.scale(55.0f);
        this.innerCornerRadius = dimensions.scale(38.0f);
        this.trackStrokePaint.setStrokeWidth(Dimensions.scaledStroke(dimensions, 8.0f));
        this.labelOffsetX = dimensions.scaleX(500.0f);
        this.labelOffsetY = dimensions.scaleY(225.0f);
        this.iconSize = dimensions.scale(82.0f);
        this.strokeInset = dimensions.scale(9.0f);
        this.titleTextSize = dimensions.scale(190.0f);
        this.titleBaselineY = dimensions.scale(58.0f);
        // Subtitle metrics default to density-based sizes. Compact dimensions replace them with
        // values scaled like the rest of the layout.
        this.subtitleTextSize = 28.0f * dimensions.density;
        this.subtitleBaselineY = dimensions.density * 9.0f;
        if (dimensions.isCompact()) {
            this.subtitleTextSize = dimensions.scale(60.0f);
            this.subtitleBaselineY = dimensions.scale(26.0f);
        }
        drawPaints.reset();
        this.iconDrawer.reset();
    }

    public final void drawRoundedSegment(Canvas canvas, RectF rectF, float f, Paint paint) {
        // A zero or negative width draws nothing. A width of at least twice the radius leaves room
        // for both rounded ends.
        if (rectF.width() <= 0.0f) {
        } else {
            if (rectF.width() >= 2.0f * f) {
                canvas.drawRoundRect(rectF, f, f, paint);
            } else {
                // Too narrow for both rounded ends: clip a full-width rounded shape to the segment
                int save = canvas.save();
                canvas.clipRect(rectF);
                Path path = this.clipPath;
                path.rewind();
                // Example: radius 38 and a 50-wide segment give a 76-wide rounded shape clipped to
                // 50, so the left end stays rounded and the right edge is cut straight.
                // restoreToCount then removes the clip.
                path.addRoundRect(rectF.left, rectF.top, rectF.left + (2.0f * f), rectF.bottom, f, f, Path.Direction.CW);
                canvas.drawPath(path, paint);
                canvas.restoreToCount(save);
            }
        }
    }
}
