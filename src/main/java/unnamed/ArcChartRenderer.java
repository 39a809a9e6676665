/*
 * Draws a progress indicator made of four L-shaped corner brackets around a rectangle laid out in
 * a 1000-unit design space, plus a status indicator and two lines of text. attach maps the design
 * coordinates through Dimensions and builds the full outer path, and it must run before draw,
 * which draws nothing while scale or style is null, as after clear. setProgress rebuilds the inner
 * path as a shortened copy of the brackets. draw strokes the outer track, then an optional pulsing
 * glow, then the inner progress on top.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcChartRenderer implements Renderer {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The primary paint strokes the full track, the secondary the
     * progress, and the tertiary the wider glow behind the progress.
     */
    public final Paint strokePaintPrimary = new Paint(1);
    public final Paint strokePaintSecondary = new Paint(1);
    public final Paint strokePaintTertiary = new Paint(1);
    public final Paint fillPaint;
    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public final RectF outerBounds = new RectF();
    public final RectF textBounds = new RectF();
    /**
     * attach fills the corner points in the order top-left, top-right, bottom-right, bottom-left.
     */
    public final float[] xCoords = new float[4];
    public final float[] yCoords = new float[4];
    /**
     * With these signs, corner 0's arms reach right and down, corner 1 left and down, corner 2
     * left and up, and corner 3 right and up, so every bracket points into the rectangle.
     */
    public final float[] xSigns = new float[]{1.0f, -1.0f, -1.0f, 1.0f};
    public final float[] ySigns = new float[]{1.0f, 1.0f, -1.0f, -1.0f};
    public final ArcDrawer animator;

    /**
     * These are the full lengths of the horizontal arm (startOffset) and the vertical arm
     * (endOffset). buildArcPath multiplies both by the progress fraction.
     */
    public float startOffset;
    public float endOffset;
    public float centerX;
    public float centerY;
    public float radius;
    public float labelX;
    public float labelY;
    public float textX;
    public float textY;
    public int strokeAlpha;
    public int fillAlpha;
    /**
     * This is false when progress is 0, and draw then skips both the inner path and the glow.
     */
    public boolean hasProgress;
    public Dimensions scale;
    public DrawPaints style;

    public ArcChartRenderer() {
        this.strokePaintPrimary.setStyle(Paint.Style.STROKE);
        this.strokePaintPrimary.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaintPrimary.setStrokeJoin(Paint.Join.MITER);
        this.strokePaintSecondary.setStyle(Paint.Style.STROKE);
        this.strokePaintSecondary.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaintSecondary.setStrokeJoin(Paint.Join.MITER);
        this.strokePaintTertiary.setStyle(Paint.Style.STROKE);
        this.strokePaintTertiary.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaintTertiary.setStrokeJoin(Paint.Join.MITER);
        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;
        this.animator = new ArcDrawer(null);
    }

    @Override
    public final void clear() {
        this.scale = null;
        this.style = null;
    }

    @Override
    public final void applyPalette(SpeedometerPalette palette) {
        this.strokePaintPrimary.setColor(palette.gradientStart);
        this.strokePaintSecondary.setColor(palette.baseColor);
        this.strokePaintTertiary.setColor(palette.gradientEnd);
        this.strokeAlpha = Color.alpha(palette.baseColor);
        this.fillAlpha = Color.alpha(palette.gradientEnd);
        this.fillPaint.setColor(palette.baseColor);
        // The style's paints are recoloured only after attach has supplied a style; before that,
        // only the renderer's own paints change.
        DrawPaints style = this.style;
        if (style != null) {
            Paint paint = style.primaryPaint;
            if (paint != null) {
                paint.setColor(palette.primaryColor100);
            }
        }
        DrawPaints style2 = this.style;
        if (style2 != null) {
            Paint paint2 = style2.secondaryPaint;
            if (paint2 != null) {
                paint2.setColor(palette.primaryColor60);
            }
        }
    }

    @Override
    public final long getDuration() {
        return 1800L;
    }

    @Override
    public final boolean isContinuous() {
        return true;
    }

    @Override
    public final void setProgress(float value) {
        // Out-of-range input is clamped, so 1.4 draws full brackets and -0.2 acts as 0, leaving
        // the inner path empty.
        float progress = kotlin.ranges.RangesKt.coerceIn(value, 0.0f, 1.0f);
        this.hasProgress = progress > 0.0f;
        if (!this.hasProgress) {
            this.innerPath.rewind();
        } else {
            buildArcPath(this.innerPath, progress);
        }
    }

    @Override
    public final void draw(Canvas canvas, DrawState snapshot) {
        if (this.scale != null) {
            DrawPaints style = this.style;
            if (style != null) {
                float textOffset = 0.0f;
                canvas.drawPath(this.outerPath, this.strokePaintPrimary);
                if (this.hasProgress) {
                    // Resting frames draw the progress fully opaque with no glow. Otherwise the
                    // glow is stroked first, so the thinner progress stroke lands on top of it.
                    if (snapshot.resting) {
                        this.strokePaintSecondary.setAlpha(255);
                    } else {
                        this.strokePaintSecondary.setAlpha(this.strokeAlpha);
                        // Glow alpha oscillates between 55% and 100% while pulsing
                        float pulse = snapshot.isPulsing() ? ((float) Math.cos(snapshot.phase * 6.2831855f) * 0.5f + 0.5f) * 0.45f + 0.55f : 1.0f;
                        // At phase 0.25 the cosine is 0, which gives a pulse of 0.775, so a
                        // fillAlpha of 200 becomes 155. When not pulsing, the glow keeps fillAlpha
                        // unchanged.
                        this.strokePaintTertiary.setAlpha((int) (this.fillAlpha * pulse));
                        canvas.drawPath(this.innerPath, this.strokePaintTertiary);
                    }
                    canvas.drawPath(this.innerPath, this.strokePaintSecondary);
                }
                ArcDrawer arcDrawer = this.animator;
                Angles.BatteryStatus currentStatus = snapshot.level;
                boolean isCharging = snapshot.blinking;
                float drawCenterX = this.centerX;
                float drawCenterY = this.centerY;
                float indicatorSize = this.radius;
                Paint fillPaint = this.fillPaint;
                // When the animator draws no indicator, the text moves up by half the gap between
                // the indicator's top (centerY - radius/2) and the title box top. With a scale of
                // 1, that is (402.5 - (328.5 - 41)) / 2 = 57.5. A negative gap is clamped to 0, so
                // the text never moves down.
                if (!arcDrawer.draw(canvas, currentStatus, isCharging, drawCenterX, drawCenterY, indicatorSize, fillPaint)) {
                    float f = this.outerBounds.top;
                    float f2 = this.centerY;
                    textOffset = (f - (f2 - (this.radius / 2.0f))) / 2.0f;
                    if (textOffset < 0.0f) {
                        textOffset = 0.0f;
                    }
                }
                if (textOffset != 0.0f) {
                    canvas.translate(0.0f, -textOffset);
                }
                style.drawTitle(canvas, snapshot.valueText, this.outerBounds, this.labelX, this.labelY);
                style.drawSubtitle(canvas, snapshot.metricText, this.textBounds, this.textX, this.textY, true);
                if (textOffset != 0.0f) {
                    canvas.translate(0.0f, textOffset);
                    return;
                }
            }
        }
    }

    @Override
    public final void attach(Dimensions scaler, DrawPaints drawer) {
        float strokeWidth;
        this.scale = scaler;
        this.style = drawer;
        float density = scaler.density;
        this.xCoords[0] = scaler.scaleX(155.0f);
        this.yCoords[0] = scaler.scaleY(155.0f);
        this.xCoords[1] = scaler.scaleX(845.0f);
        this.yCoords[1] = scaler.scaleY(155.0f);
        this.xCoords[2] = scaler.scaleX(845.0f);
        this.yCoords[2] = scaler.scaleY(790.0f);
        this.xCoords[3] = scaler.scaleX(155.0f);
        this.yCoords[3] = scaler.scaleY(790.0f);
        this.startOffset = scaler.scale(185.0f);
        this.endOffset = scaler.scale(160.0f);
        // Stroke widths never fall below 1.5 × density pixels. The glow paint is nearly twice as
        // wide as the progress stroke.
        strokeWidth = Math.max(scaler.scale(18.0f), 1.5f * density);
        this.strokePaintPrimary.setStrokeWidth(strokeWidth);
        strokeWidth = Math.max(scaler.scale(18.0f), 1.5f * density);
        this.strokePaintSecondary.setStrokeWidth(strokeWidth);
        strokeWidth = Math.max(scaler.scale(34.0f), 1.5f * density);
        this.strokePaintTertiary.setStrokeWidth(strokeWidth);
        // The outer track is rebuilt here at full length because the corner points and arm lengths
        // have just changed.
        buildArcPath(this.outerPath, 1.0f);
        scaler.mapRect(185.0f, 402.5f, 815.0f, 542.5f, this.outerBounds);
        scaler.mapRect(210.0f, 567.5f, 790.0f, 627.5f, this.textBounds);
        this.centerX = scaler.scaleX(500.0f);
        this.centerY = scaler.scaleY(328.5f);
        this.radius = scaler.scale(82.0f);
        this.labelX = scaler.scale(190.0f);
        this.textX = scaler.scale(58.0f);
        // Text offsets default to fixed density-based values and switch to design-space scaling in
        // compact layouts.
        this.labelY = 28.0f * density;
        this.textY = 9.0f * density;
        if (scaler.isCompact()) {
            this.labelY = scaler.scale(60.0f);
            this.textY = scaler.scale(26.0f);
        }
        drawer.reset();
        this.animator.reset();
    }

    @Override
    public final long getFrameDelay() {
        return 33L;
    }

    /**
     * Rewinds target and adds one open two-segment line per corner: from the end of the horizontal
     * arm, to the corner, then along the vertical arm. With fraction 0.5 and scale 1, corner 0
     * runs from (247.5, 155) to (155, 155) to (155, 235).
     */
    public final void buildArcPath(Path target, float fraction) {
        target.rewind();
        float inner = this.startOffset * fraction;
        float outer = this.endOffset * fraction;
        for (int i = 0; i < 4; i++) {
            float originX = this.xCoords[i];
            float originY = this.yCoords[i];
            target.moveTo(this.xSigns[i] * inner + originX, originY);
            target.lineTo(originX, originY);
            target.lineTo(originX, this.ySigns[i] * outer + originY);
        }
    }
}
