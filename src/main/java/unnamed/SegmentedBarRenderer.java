/*
 * Draws progress as six stacked rounded bars that fill in order, plus a glow behind the filled
 * bars, a partly filled current bar, an optional icon, a title and a subtitle. attach lays out the
 * bars and their glows from SEGMENT_STOPS, and applyPalette sets colors and per-bar alphas.
 * setProgress turns a 0..1 value into whole bars plus a fraction, and draw paints from that stored
 * state. draw never reads drawState's progress, so only the last setProgress call decides the
 * fill.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class SegmentedBarRenderer implements Renderer {
    /**
     * Top edges of the six bars in layout units. Each bar is 48 tall, so the 75-unit step leaves a
     * 27-unit gap.
     */
    public static final float[] SEGMENT_STOPS = {185.0f, 260.0f, 335.0f, 410.0f, 485.0f, 560.0f};
    public DrawPaints drawPaints;
    public Dimensions dimensions;
    public float cornerRadius;
    public float innerCornerRadius;
    public float iconOffsetX;
    public float iconOffsetY;
    public float iconSize;
    public float titleTextSize;
    public float subtitleTextSize;
    public float titleBaselineY;
    public float subtitleBaselineY;
    /**
     * filledSegments is the number of fully filled bars, 0..6. activeSegmentFraction is how far
     * across the next bar the fill reaches, from 0 up to just below 1.
     */
    public int filledSegments;
    public float activeSegmentFraction;
    public final RectF[] segmentBounds;
    public final RectF[] glowBounds;
    public final RectF titleBounds;
    public final RectF subtitleBounds;
    public final Paint trackPaint;
    public final Paint fillPaint;
    public final Paint glowPaint;
    public final Paint iconPaint;
    public final ArcDrawer iconDrawer;
    /**
     * The per-bar alphas start at 0, so filled bars stay invisible until applyPalette has run.
     */
    public final int[] fillAlphas;
    public final int[] glowAlphas;
    public boolean showIcon;

    public SegmentedBarRenderer() {
        this.segmentBounds = new RectF[6];
        for (int i2 = 0; i2 < 6; i2++) {
            this.segmentBounds[i2] = new RectF();
        }
        this.glowBounds = new RectF[6];
        for (int i2 = 0; i2 < 6; i2++) {
            this.glowBounds[i2] = new RectF();
        }
        this.titleBounds = new RectF();
        this.subtitleBounds = new RectF();
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);
        this.trackPaint = paint2;
        this.fillPaint = PaintFactory.create(1, Paint.Style.FILL);
        this.glowPaint = PaintFactory.create(1, Paint.Style.FILL);
        this.iconPaint = PaintFactory.create(1, Paint.Style.FILL);
        ArcDrawer drawer = new ArcDrawer(null);
        this.iconDrawer = drawer;
        this.fillAlphas = new int[6];
        this.glowAlphas = new int[6];
        this.showIcon = true;
    }

    @Override
    public final void clear() {
        this.dimensions = null;
        this.drawPaints = null;
    }

    @Override
    public final void applyPalette(SpeedometerPalette speedometerPalette) {
        speedometerPalette.getClass();
        this.trackPaint.setColor(speedometerPalette.gradientStart);
        this.fillPaint.setColor(speedometerPalette.baseColor);
        this.glowPaint.setColor(speedometerPalette.gradientEnd);
        this.iconPaint.setColor(speedometerPalette.baseColor);
        int i = Color.alpha(speedometerPalette.baseColor);
        int i2 = Color.alpha(speedometerPalette.gradientEnd);
        // Later segments fade slightly
        for (int k = 0; k < 6; ++k) {
            // The factor runs from 1.0 for the first bar to 0.88 for the sixth. A base alpha of
            // 255 gives 255 for the first bar and 224 for the last.
            float f = 1.0f - (k * 0.120000005f / 5.0f);
            this.fillAlphas[k] = (int) (i * f);
            this.glowAlphas[k] = (int) (i2 * f);
        }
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
    public final void setProgress(float f) {
        // Example: 0.6 scales to 3.6, giving three filled bars and a fraction near 0.6 of the
        // fourth. 1.0 gives six bars and fraction 0, so no partial bar is drawn.
        this.filledSegments = (int) Math.floor(kotlin.ranges.RangesKt.coerceIn(f, 0.0f, 1.0f) * 6);
        if (this.filledSegments > 6) {
            this.filledSegments = 6;
        }
        float f2 = kotlin.ranges.RangesKt.coerceIn(f, 0.0f, 1.0f) * 6;
        int i = (int) Math.floor(f2);
        if (i > 6) {
            i = 6;
        }
        this.activeSegmentFraction = i == 6 ? 0.0f : (f2 - i);
    }

    @Override
    public final void draw(Canvas canvas, DrawState drawState) {
        drawState.getClass();
        if (this.dimensions != null) {
            DrawPaints paints = this.drawPaints;
            if (paints != null) {
                // All six tracks are drawn first, so the glows and fills land on top of them.
                for (int k = 0; k < 6; ++k) {
                    canvas.drawRoundRect(this.segmentBounds[k], this.cornerRadius, this.cornerRadius, this.trackPaint);
                }
                for (int k = 0; k < this.filledSegments; ++k) {
                    if (!drawState.resting) {
                        // Alpha is set before every draw because both paints are shared across the
                        // bars and each bar has its own fade.
                        this.glowPaint.setAlpha(this.glowAlphas[k]);
                        canvas.drawRoundRect(this.glowBounds[k], this.innerCornerRadius, this.innerCornerRadius, this.glowPaint);
                    }
                    this.fillPaint.setAlpha(this.fillAlphas[k]);
                    canvas.drawRoundRect(this.segmentBounds[k], this.cornerRadius, this.cornerRadius, this.fillPaint);
                }
                if (this.activeSegmentFraction > 0.0f && this.filledSegments < 6) {
                    RectF rectF = this.segmentBounds[this.filledSegments];
                    RectF rectF2 = this.glowBounds[this.filledSegments];
                    // The clip starts at the glow's left edge, which keeps the glow's outer
                    // margin. It ends the fraction's share of the bar width past the bar's left
                    // edge; for example, fraction 0.5 of a 300-wide bar ends the clip 150 in.
                    float f = rectF.left + (rectF.width() * this.activeSegmentFraction);
                    int i = canvas.save();
                    canvas.clipRect(rectF2.left, rectF2.top, f, rectF2.bottom);
                    if (!drawState.resting) {
                        this.glowPaint.setAlpha(this.glowAlphas[this.filledSegments]);
                        canvas.drawRoundRect(rectF2, this.innerCornerRadius, this.innerCornerRadius, this.glowPaint);
                    }
                    this.fillPaint.setAlpha(this.fillAlphas[this.filledSegments]);
                    canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.fillPaint);
                    // Restoring the save count removes the clip before the icon and text are
                    // drawn.
                    canvas.restoreToCount(i);
                }
                if (showIcon) {
                    this.iconDrawer.draw(canvas, drawState.level, drawState.blinking, iconOffsetX, iconOffsetY, iconSize, iconPaint);
                }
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
        this.cornerRadius = dimensions.scale(24.0f);
        float inset = dimensions.scale(8.0f);
        // The glow's corner radius is the bar's radius plus the inset, so the glow's curves run
        // parallel to the bar's.
        this.innerCornerRadius = this.cornerRadius + inset;
        for (int i = 0; i < 6; ++i) {
            float f = SEGMENT_STOPS[i];
            // Each bar spans 245..755 across and runs 48 units down from its stop. Its glow is the
            // mapped bar grown by the scaled inset on all sides.
            dimensions.mapRect(245.0f, f, 755.0f, (f + 48.0f), this.segmentBounds[i]);
            this.glowBounds[i].set(this.segmentBounds[i].left - inset, this.segmentBounds[i].top - inset, this.segmentBounds[i].right + inset, this.segmentBounds[i].bottom + inset);
        }
        // The icon is hidden on compact dimensions, where the subtitle also switches to scaled
        // sizes below.
        this.showIcon = !dimensions.isCompact();
        dimensions.mapRect(120.0f, 665.0f, 880.0f, 820.0f, this.titleBounds);
        dimensions.mapRect(185.0f, 825.0f, 815.0f, 915.0f, this.subtitleBounds);
        this.iconOffsetX = dimensions.scaleX(500.0f);
        this.iconOffsetY = dimensions.scaleY(118.0f);
        this.iconSize = dimensions.scale(82.0f);
        this.titleTextSize = dimensions.scale(190.0f);
        this.titleBaselineY = dimensions.scale(58.0f);
        this.subtitleTextSize = 28.0f * dimensions.density;
        this.subtitleBaselineY = dimensions.density * 9.0f;
        if (dimensions.isCompact()) {
            this.subtitleTextSize = dimensions.scale(60.0f);
            this.subtitleBaselineY = dimensions.scale(26.0f);
        }
        drawPaints.reset();
        this.iconDrawer.reset();
    }
}
