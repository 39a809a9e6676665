package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A gauge renderer that displays progress as a set of dots.
 *
 * <p>This implementation:
 * <ul>
 * <li>Renders dots that fill based on progress.</li>
 * <li>Features a pulsing animation for the currently active dot.</li>
 * <li>Supports semi-transparent transitions for partially filled dots.</li>
 * <li>Delegates the arc and label drawing to a DrawPaints.</li>
 * </ul>
 */
public final class DotProgressRenderer implements Renderer {

    // Layout state for the dots.
    public final WaveState dotState = new WaveState();
    
    // Animated overlay drawn above the arc and label.
    public final ArcDrawer pathAnimator = new ArcDrawer(null);

    public Dimensions dimens;
    public DrawPaints labelRenderer;
    
    // Reusable geometric containers.
    public final RectF imageBounds = new RectF();
    public final RectF labelBounds = new RectF();

    // Paint instances for different dot states.
    public final Paint dotPaint;       // Dots not yet reached.
    public final Paint activePaint;    // Filled/Active dot color.
    public final Paint dimPaint;       // For partial opacity transitions.
    public final Paint highlightPaint; // For the pulsing effect.
    public final Paint progressPaint;  // Passed to the animated overlay.

    // Layout coordinates and metrics.
    public float startX;
    public float startY;
    public float spacing;
    public float dotRadius;
    public float highlightRadius;

    public float labelTop;
    public float labelBottom;
    public float labelHalfHeight;
    public float labelSpacingA;
    public float labelSpacingB;
    public float labelOffsetX;
    public float labelOffsetY;

    // Cache for alpha values.
    public int dimAlpha;
    public int highlightAlpha;

    public DotProgressRenderer() {
        // Initialize standard dot paint.
        Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p1.setStyle(Paint.Style.FILL);
        this.dotPaint = p1;

        // Initialize other paints using common utility methods.
        this.activePaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
        this.dimPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
        this.highlightPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
        this.progressPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
    }

    @Override
    public final void clear() {
        this.dimens = null;
        this.labelRenderer = null;
    }

    @Override
    public final void applyPalette(SpeedometerPalette colors) {
        this.dotPaint.setColor(colors.gradientStart);
        int baseColor = colors.baseColor;
        this.activePaint.setColor(baseColor);
        this.dimPaint.setColor(baseColor);
        int highlightColor = colors.gradientEnd;
        this.highlightPaint.setColor(highlightColor);
        this.progressPaint.setColor(baseColor);

        // Cache alpha for opacity transitions.
        this.dimAlpha = Color.alpha(baseColor);
        this.highlightAlpha = Color.alpha(highlightColor);

        // Update the secondary gauge view colors.
        DrawPaints view = this.labelRenderer;
        // Before attach there is no view, so only this renderer's paints change.
        if (view != null) {
            Paint tp = view.primaryPaint;
            if (tp != null) {
                tp.setColor(colors.primaryColor100);
            }
        }

        DrawPaints view2 = this.labelRenderer;
        if (view2 != null) {
            Paint tp2 = view2.secondaryPaint;
            if (tp2 != null) {
                tp2.setColor(colors.primaryColor60);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas, DrawState state) {
        // Both fields are set only by attach and cleared by clear, so nothing is drawn outside that
        // window.
        if (this.dimens == null) return;
        DrawPaints renderer = this.labelRenderer;
        if (renderer == null) return;
        
        WaveState ds = this.dotState;
        int dotCount = ds.count;
        if (dotCount == 0) return;

        // Calculate progress values based on count.
        float clampedProgress = kotlin.ranges.RangesKt.coerceIn(state.progress, 0.0f, 1.0f);
        
        // Fractional dot position of the progress. For example, 32 dots at progress 0.4 gives
        // 12.8, so 12 dots are filled and the 13th is 0.8 opaque.
        float progressCount = dotCount * kotlin.ranges.RangesKt.coerceIn(clampedProgress, 0.0f, 1.0f);
        
        int filledDots = (int) Math.floor(progressCount);
        // Only progress 1.0 reaches dotCount. The cap keeps every dot index below dotCount.
        if (filledDots > dotCount) {
            filledDots = dotCount;
        }
        
        int completedDots = (int) Math.floor(progressCount);
        if (completedDots > dotCount) {
            completedDots = dotCount;
        }
        
        // Fraction of the next dot, used for its partial opacity.
        float fractionalDot = (completedDots == dotCount) ? 0.0f : (progressCount - completedDots);

        // Draw inactive background dots.
        for (int i = filledDots; i < dotCount; i++) {
            float px = ds.xAt(this.startX, this.spacing, i);
            float py = ds.yAt(this.startY, this.spacing, i);
            canvas.drawCircle(px, py, this.dotRadius, this.dotPaint);
        }
        
        // Draw the "Just Reached" highlight (pulsing).
        int pulseIndex = (fractionalDot > 0.0f) ? filledDots : filledDots - 1;
        // The highlight marks the partly filled dot, or the last full dot when progress sits
        // exactly on a boundary. It is -1 when no dot is reached, so none is drawn.
        if (pulseIndex >= 0 && !state.resting) {
            
            // Raised-cosine pulse curve.
            float pulseFactor;
            if (state.isPulsing()) {
                float t = kotlin.ranges.RangesKt.coerceIn(state.phase, 0.0f, 1.0f);
                // t = 0 gives 0, t = 0.5 gives 1 and t = 1 gives 0 again, so one pulse fills the
                // period.
                pulseFactor = (float) ((1.0 - Math.cos(t * 2.0 * 3.141592653589793)) * 0.5);
            } else {
                pulseFactor = 1.0f;
            }
            
            // Apply pulse to alpha (from 0.85 to 1.0 range).
            int currentAlpha = (int) (this.highlightAlpha * (pulseFactor * 0.14999998f + 0.85f));
            
            // With highlightAlpha 255, alpha runs from 216 at factor 0 up to 255 at factor 1.
            Paint hp = this.highlightPaint;
            hp.setAlpha(currentAlpha);
            
            // Drawn before the filled dots, so a filled dot sits on top and this larger circle
            // shows as a ring around it.
            float px = ds.xAt(this.startX, this.spacing, pulseIndex);
            float py = ds.yAt(this.startY, this.spacing, pulseIndex);
            canvas.drawCircle(px, py, this.highlightRadius, hp);
        }

        // Draw filled (active) dots.
        for (int i = 0; i < filledDots; i++) {
            float px = ds.xAt(this.startX, this.spacing, i);
            float py = ds.yAt(this.startY, this.spacing, i);
            canvas.drawCircle(px, py, this.dotRadius, this.activePaint);
        }

        // Draw the transition dot (partial opacity).
        if (fractionalDot > 0.0f) {
            // With dimAlpha 255 and a fraction of 0.8, the transition dot is drawn at alpha 204.
            int alpha = (int) (this.dimAlpha * fractionalDot);
            Paint dp = this.dimPaint;
            dp.setAlpha(alpha);
            
            float px = ds.xAt(this.startX, this.spacing, filledDots);
            float py = ds.yAt(this.startY, this.spacing, filledDots);
            canvas.drawCircle(px, py, this.dotRadius, dp);
        }

        // Draw the animated overlay.
        Angles.BatteryStatus status = state.level;
        
        boolean isCharging = state.blinking;

        ArcDrawer presenter = this.pathAnimator;
        float top = this.labelTop;
        float bottom = this.labelBottom;
        float half = this.labelHalfHeight;
        Paint pp = this.progressPaint;
        
        // The return value says whether the overlay drew a path. When it did not, the arc and
        // label are moved up into the free space.
        boolean hasPath = presenter.draw(canvas, status, isCharging, top, bottom, half, pp);

        // Adjust vertical position if no path is present.
        RectF ib = this.imageBounds;
        float verticalOffset = 0.0f; 
        
        if (!hasPath) {
            // This is half the gap between the image top and a point a quarter label height above
            // labelBottom. It is clamped at zero, so content only ever moves up.
            float contentHeight = ib.top - (this.labelBottom - (this.labelHalfHeight / 2.0f));
            float offset = contentHeight / 2.0f;
            if (offset < 0.0f) {
                offset = 0.0f;
            }
            verticalOffset = offset;
        }

        if (verticalOffset != 0.0f) {
            canvas.translate(0.0f, -verticalOffset);
        }

        // Draw the auxiliary gauge arc and label.
        renderer.drawTitle(canvas, state.valueText, ib, this.labelSpacingA, this.labelSpacingB);

        String label = state.metricText;
        RectF lb = this.labelBounds;
        renderer.drawSubtitle(canvas, label, lb, this.labelOffsetX, this.labelOffsetY, true);

        // This undoes the earlier translate by the same amount, so later drawing on this canvas is
        // not shifted.
        if (verticalOffset != 0.0f) {
            canvas.translate(0.0f, verticalOffset);
        }
    }

    @Override
    public final long getDuration() {
        // One animation cycle in milliseconds.
        return 1800L;
    }

    @Override
    public final boolean isContinuous() {
        return true;
    }

    @Override
    public final void attach(Dimensions dimens, DrawPaints labelRenderer) {
        this.dimens = dimens;
        this.labelRenderer = labelRenderer;
        
        this.startX = dimens.scaleX(500.0f);
        this.startY = dimens.scaleY(475.0f);
        this.spacing = dimens.scale(325.0f);
        
        this.dotRadius = dimens.scale(13.0f);
        this.highlightRadius = dimens.scale(26.0f);
        
        // Heuristic: Determine dot count based on physical size.
        int targetDotCount;
        float diameter = this.dotRadius * 2.0f;
        // 32 dots are used when the dot is under 1 px across or leaves under 1 px free within 46.4
        // dp, otherwise 44.
        if (diameter < 1.0f || (dimens.scale(46.4f) - diameter) < 1.0f) {
            targetDotCount = 32;
        } else {
            targetDotCount = 44;
        }
        
        WaveState dotStateObj = this.dotState;
        // draw relies on count, so the layout must be resized here before any drawing.
        WaveState.init(dotStateObj, targetDotCount);

        // Image bounds.
        dimens.mapRect(228.0f, 405.0f, 772.0f, 545.0f, this.imageBounds);

        // Layout Label Bounds.
        dimens.mapRect(245.0f, 570.0f, 755.0f, 630.0f, this.labelBounds);

        // Overlay, arc and label metrics.
        this.labelTop = dimens.scaleX(500.0f);
        this.labelBottom = dimens.scaleY(331.0f);
        this.labelHalfHeight = dimens.scale(82.0f);
        this.labelSpacingA = dimens.scale(190.0f);
        this.labelOffsetX = dimens.scale(58.0f);
        
        float density = dimens.density;
        this.labelSpacingB = density * 28.0f;
        this.labelOffsetY = density * 9.0f;
        
        // In compact mode these dp values replace the density-scaled ones set just above.
        if (dimens.isCompact()) {
            this.labelSpacingB = dimens.scale(60.0f);
            this.labelOffsetY = dimens.scale(26.0f);
        }

        // Initialize secondary renderer.
        labelRenderer.reset();
        
        // Reset path animation state.
        this.pathAnimator.reset();
    }
}
