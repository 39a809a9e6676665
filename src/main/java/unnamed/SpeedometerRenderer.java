/*
 * Draws an animated meter of six concentric dotted rings plus title and subtitle text, laid out in
 * a 1000 by 1000 reference square and scaled to the view. attach must run first: it stores the
 * dimensions and text painter, computes every dot's position and size, and maps the text boxes.
 * draw then rotates each ring by the animation phase and lights dots in proportion to progress.
 * clear drops the attachment so that draw does nothing, while applyPalette only sets paint colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class SpeedometerRenderer implements Renderer {

    /**
     * Dots drift up to 13 units in or out of their ring, following a sine with three waves per
     * turn.
     */
    private static final float MAX_EXTRA_RADIUS_PX = 13;
    /**
     * Dot radius runs from 4 up to 4 plus 7, so 11, as its oscillation goes from 0 to 1.
     */
    private static final float DOT_BASE_RADIUS_PX = 4;
    private static final float DOT_VARIATION_RADIUS_PX = 7;
    private static final float DOT_SIZE_FREQUENCY = 1.17f;
    private static final float ANGULAR_FREQUENCY = 3f;
    private static final float RING_PHASE_STEP = 0.82f;
    /**
     * A quarter turn back. With y growing downward on a canvas, sin is -1 there, which places
     * index 0 straight above the center.
     */
    private static final float START_ANGLE_RADIANS = (float) (-0.5 * Math.PI);

    // Ring radii in the 1000x1000 reference space.
    public static final float[] RING_RADII = {295, 316, 337, 358, 379, 400};
    /**
     * Dots per ring. draw loops over a fixed 6 rings, so this and the other ring tables must keep
     * six entries.
     */
    public static final int[] RING_DOT_COUNTS = {24, 28, 32, 36, 40, 44};
    // Rotation speed and direction of each ring.
    public static final float[] RING_ROTATION_DIRECTIONS = {2, -2, 1, -1, 1, -1};

    public final RectF mTopBounds = new RectF();
    public final RectF mBottomBounds = new RectF();
    public final float[][] dotXs;
    public final float[][] dotYs;
    public final float[][] dotRadii;
    public final Paint mPaint;
    public final Paint mHighlightPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final Paint mAlphaPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final Paint mLabelPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final ArcDrawer mLabelRenderer = new ArcDrawer(null);
    public DrawPaints mCallback;
    public Dimensions mDrawState;
    public int mAlpha;
    public float mCenterX;
    public float mCenterY;
    public float mRadiusA;
    public float mRadiusB;
    public float mRadiusC;
    public float mTextX;
    public float mTextY;

    /**
     * Dot arrays are sized per ring here but stay zero until attach fills them.
     */
    public SpeedometerRenderer() {
        dotXs = new float[RING_DOT_COUNTS.length][];
        for (int i = 0; i < RING_DOT_COUNTS.length; i++) {
            dotXs[i] = new float[RING_DOT_COUNTS[i]];
        }

        dotYs = new float[RING_DOT_COUNTS.length][];
        for (int i = 0; i < RING_DOT_COUNTS.length; i++) {
            dotYs[i] = new float[RING_DOT_COUNTS[i]];
        }

        dotRadii = new float[RING_DOT_COUNTS.length][];
        for (int i = 0; i < RING_DOT_COUNTS.length; i++) {
            dotRadii[i] = new float[RING_DOT_COUNTS[i]];
        }

        final Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        mPaint = paint;
    }

    @Override
    public final void applyPalette(final SpeedometerPalette speedometerPalette) {
        speedometerPalette.getClass();
        mPaint.setColor(speedometerPalette.gradientStart);
        mHighlightPaint.setColor(speedometerPalette.baseColor);
        mAlphaPaint.setColor(speedometerPalette.baseColor);
        mLabelPaint.setColor(speedometerPalette.baseColor);
        // Kept so that a partly lit dot fades relative to the palette's own alpha rather than from
        // fully opaque.
        mAlpha = Color.alpha(speedometerPalette.baseColor);
        final DrawPaints mCallback = this.mCallback;
        // Before attach there is no callback, so these colors are not passed on, and attach does
        // not send them later.
        if (mCallback != null) {
            mCallback.setColors(speedometerPalette.primaryColor100, speedometerPalette.primaryColor60);
        }
    }

    @Override
    public final void draw(final Canvas canvas, final DrawState drawState) {
        drawState.getClass();
        final Dimensions mDrawState = this.mDrawState;
        // Nothing is drawn before attach or after clear, because both fields are null then.
        if (mDrawState != null) {
            final DrawPaints mCallback = this.mCallback;
            if (mCallback != null) {
                final int save = canvas.save();
                canvas.translate(mDrawState.offsetX, mDrawState.offsetY);
                // Divides by 1000 so that the reference square fills mDrawState.scale pixels.
                final float n = mDrawState.scale / 1000.0f;
                canvas.scale(n, n);
                final float n2 = drawState.phase;
                for (int i = 0; i < 6; ++i) {
                    final int n3 = RING_DOT_COUNTS[i];
                    // Counts the fully lit dots. Progress 0.51 on the 24-dot inner ring gives 12,
                    // with 0.24 left for the next dot. Progress is clamped here but not in the
                    // fraction below, so progress over 1 lights all dots, and negative progress
                    // lights none and gives a negative fraction.
                    int n4 = (int) (kotlin.ranges.RangesKt.coerceIn(drawState.progress, 0.0f, 1.0f) * n3);
                    if (n4 > n3) {
                        n4 = n3;
                    }
                    float n5;
                    // When every dot is lit, the fraction is forced to 0, so the partial-dot draw
                    // below never indexes past the last dot.
                    if (n4 == n3) {
                        n5 = 0.0f;
                    } else {
                        n5 = drawState.progress * n3 - n4;
                    }
                    final int save2 = canvas.save();
                    // Rotates about the reference center. At phase 0.25 the inner ring turns 180
                    // degrees and the second ring turns 180 degrees the other way.
                    canvas.rotate(360.0f * n2 * RING_ROTATION_DIRECTIONS[i], 500.0f, 500.0f);
                    for (int j = 0; j < n3; ++j) {
                        // Every dot is drawn in the base paint first, then the lit dots are drawn
                        // over it in the highlight paint.
                        canvas.drawCircle(this.dotXs[i][j], this.dotYs[i][j], this.dotRadii[i][j], this.mPaint);
                    }
                    for (int k = 0; k < n4; ++k) {
                        canvas.drawCircle(this.dotXs[i][k], this.dotYs[i][k], this.dotRadii[i][k], this.mHighlightPaint);
                    }
                    if (n5 > 0.0f) {
                        // With palette alpha 255 and fraction 0.24, this draws dot 12 at alpha 61.
                        final int n6 = (int) (this.mAlpha * n5);
                        final Paint mAlphaPaint = this.mAlphaPaint;
                        mAlphaPaint.setAlpha(n6);
                        canvas.drawCircle(this.dotXs[i][n4], this.dotYs[i][n4], this.dotRadii[i][n4], mAlphaPaint);
                    }
                    // Restoring to the saved count undoes this ring's rotation before the next
                    // ring is drawn.
                    canvas.restoreToCount(save2);
                }
                // Back to the unscaled canvas, so the text below is drawn in view pixels.
                canvas.restoreToCount(save);
                final Angles.BatteryStatus batteryStatus = drawState.level;
                final boolean charging = drawState.blinking;
                final float mCenterX = this.mCenterX;
                final float mCenterY = this.mCenterY;
                final float mRadiusA = this.mRadiusA;
                final Paint mLabelPaint = this.mLabelPaint;
                // Upward text shift: half the gap between the indicator's top and the text bounds,
                // unless the arc drawer returns true.
                float n7;
                if (this.mLabelRenderer.draw(canvas, batteryStatus, charging, mCenterX, mCenterY, mRadiusA, mLabelPaint)) {
                    n7 = 0.0f;
                } else {
                    final float n8 = (this.mTopBounds.top - (this.mCenterY - this.mRadiusA / 2.0f)) / 2.0f;
                    // A negative gap means the text box already sits above that point, so no shift
                    // is applied. For example, top 300, center y 200 and radius 40 give (300 -
                    // 180) / 2 = 60 pixels up.
                    if (n8 < 0.0f) {
                        n7 = 0.0f;
                    } else {
                        n7 = n8;
                    }
                }
                if (n7 != 0.0f) {
                    canvas.translate(0.0f, -n7);
                }
                mCallback.drawTitle(canvas, drawState.valueText, this.mTopBounds, this.mRadiusB, this.mRadiusC);
                mCallback.drawSubtitle(canvas, drawState.metricText, this.mBottomBounds, this.mTextX, this.mTextY, true);
                // Moves the canvas back by the same amount, so the shift does not carry over to
                // later drawing.
                if (n7 != 0.0f) {
                    canvas.translate(0.0f, n7);
                }
            }
        }
    }

    @Override
    public final long getDuration() {
        // Fixed timing: 24000 divided by the 33 frame delay gives about 727 frames per cycle.
        return 24000L;
    }

    @Override
    public final long getFrameDelay() {
        return 33L;
    }

    @Override
    public final void attach(final Dimensions mDrawState, final DrawPaints mCallback) {
        mDrawState.getClass();
        mCallback.getClass();
        this.mDrawState = mDrawState;
        this.mCallback = mCallback;

        // Worked example for ring 0, dot 0. The angle is -pi/2 and sin of 3 times -pi/2 is 1, so
        // the dot sits 13 units beyond radius 295, at x 500 and y 192. Its size phase of -2.5 pi
        // gives sin -1, so its radius is 4.
        for (int i = 0; i < RING_DOT_COUNTS.length; i++) {
            final int dotCount = RING_DOT_COUNTS[i];
            final float radius = RING_RADII[i];

            for (int j = 0; j < dotCount; j++) {
                // Dots are spaced evenly, starting at the top of the ring.
                final float angle = (float) (2.0 * Math.PI) * j / dotCount + START_ANGLE_RADIANS;
                final float radialOffset = (float) Math.sin(RING_PHASE_STEP * i + ANGULAR_FREQUENCY * angle) * MAX_EXTRA_RADIUS_PX;
                final float distance = radialOffset + radius;

                dotXs[i][j] = (float) Math.cos(angle) * distance + 500.0f;
                dotYs[i][j] = distance * (float) Math.sin(angle) + 500.0f;

                // Dot size varies around the ring, with a different phase per ring.
                final float dotSizePhase = DOT_SIZE_FREQUENCY * i + angle * 5.0f;
                final float oscillation = ((float) Math.sin(dotSizePhase) + 1.0f) * 0.5f;
                dotRadii[i][j] = DOT_BASE_RADIUS_PX + DOT_VARIATION_RADIUS_PX * oscillation;
            }
        }

        // Text boxes and label points are given in reference units and mapped to view pixels
        // through mDrawState. They change only when attach runs again with new dimensions.
        mDrawState.mapRect(195, 420, 805, 570, this.mTopBounds);
        mDrawState.mapRect(260, 585, 740, 655, this.mBottomBounds);
        this.mCenterX = mDrawState.scaleX(500);
        this.mCenterY = mDrawState.scaleY(345);
        this.mRadiusA = mDrawState.scale(58);
        this.mRadiusB = mDrawState.scale(250);
        this.mTextX = mDrawState.scale(58);
        // Compact meters scale these with the meter; others use fixed numbers times density.
        this.mRadiusC = mDrawState.isCompact() ? mDrawState.scale(58) : 28 * mDrawState.density;
        this.mTextY = mDrawState.isCompact() ? mDrawState.scale(24) : 9 * mDrawState.density;
        // Each attach clears any arc drawer state left from the previous layout.
        this.mLabelRenderer.reset();
        mCallback.reset();
    }

    @Override
    public final void clear() {
        // Only the references are dropped. The dot tables and text boxes keep their old values
        // until the next attach recomputes them.
        this.mDrawState = null;
        this.mCallback = null;
    }

    @Override
    public final boolean isContinuous() {
        return true;
    }

}
