/*
 * Draws a small animated sparkline inside a rounded-corner clip. values are padded to 30 points,
 * scaled around their midpoint, and drawn as a smoothed line over a fill tinted with color. A
 * frame callback, reposted through postOnAnimation, slides the curve left by one step over one
 * second measured from startTimeMillis, and redraws less often when each frame would move the line
 * only slightly. Hiding or detaching the view stops the loop through the animating flag.
 * startAnimation restarts it only when the view is attached, shown and holds at least two values,
 * the same minimum onDraw needs.
 */
package com.prilanix.batterymeter.views;

import unnamed.CurveBuilder;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import androidx.core.graphics.ColorUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.List;


public final class CardSparklineView extends View {
    public final float strokeWidth;
    public final float cornerRadius;
    public final int maxPoints;
    public final int highlightAlpha;
    public final int gradientAlpha;

    public final Paint linePaint;
    public final Paint fillPaint;
    public final Path linePath;
    public final Path fillPath;
    public final Path clipPath;
    public final RectF bounds;

    /**
     * This is the data series, and its first value is also used to pad shorter series.
     */
    public List<Float> values;

    /**
     * Both onDraw and the frame callback measure animation progress from this time.
     */
    public long startTimeMillis;
    public long timestampMillis;
    public long animationDurationMillis;
    public final float stepThreshold;
    /**
     * Only the fill gradient uses this color, and it replaces the alpha there.
     */
    public int color;

    public long lastFrameMillis;
    /**
     * Prevents the callback from being posted twice and lets hiding or detaching end the loop at
     * its next run.
     */
    public boolean animating;

    public final Runnable frameCallback = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Progress is 0 at startTimeMillis and reaches 1 after animationDurationMillis.
            float progress = (float) (now - startTimeMillis) / animationDurationMillis;

            boolean finished;
            if (progress >= 1f) {
                finished = true;
            } else {
                finished = false;
            }

            boolean boolVal;
            if (!finished) {
                long diff = now - lastFrameMillis;
                // throttle redraws when each frame would move the line only slightly
                float perStepAnimationDuration = (getWidth() / (maxPoints - 1f)) / animationDurationMillis;
                // If a 56 ms gap would move the line no more than stepThreshold, redraws are
                // limited to one every 45 ms; at density 2, 0.01*56 = 0.56 is within 0.74, so the
                // 45 ms limit applies.
                if (perStepAnimationDuration * 56 <= stepThreshold) {
                    if (diff >= 45) {
                        lastFrameMillis = now;
                        invalidate();
                    }
                } else {
                    // In the next tier, if a 34 ms gap still stays within the threshold, redraws
                    // come at most every 30 ms; otherwise every frame redraws.
                    if (perStepAnimationDuration * 34 <= stepThreshold) {
                        if (diff >= 30) {
                            boolVal = true;
                        } else boolVal = false;
                    } else {
                        boolVal = diff >= 0;
                    }
                    if (boolVal) {
                        lastFrameMillis = now;
                        invalidate();
                    }
                }

                if (!finished) {
                    // The loop continues only while the view is on screen; otherwise it falls
                    // through to clear animating so that startAnimation can post again.
                    if (isAttachedToWindow() && isShown()) {
                        postOnAnimation(this);
                        return;
                    }
                }
            } else {
                // The final frame is always drawn so that the curve settles at its end position.
                lastFrameMillis = now;
                invalidate();
            }

            animating = false;
        }
    };

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (!isVisible) {
            this.animating = false;
            // When hidden the loop stops, and when visible again it tries to restart.
            removeCallbacks(frameCallback);
        } else {
            startAnimation();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.animating = false;
        removeCallbacks(frameCallback);
    }

    public final void startAnimation() {
        // Two values are the fewest that form a line, which matches the check in onDraw.
        if (!animating && isAttachedToWindow() && isShown() && values.size() >= 2) {
            animating = true;
            postOnAnimation(frameCallback);
        }
    }

    public CardSparklineView(Context context) {
        this(context, null, 6);
    }

    public CardSparklineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public CardSparklineView(Context context, AttributeSet attributeSet, int i) {
        // Bit 2 of the flag mask discards the attribute set, so the one-argument constructor's 6
        // passes null.
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        float density = getResources().getDisplayMetrics().density;
        this.strokeWidth = 1.9f * density;
        this.cornerRadius = getResources().getDimension(R.dimen.corner_card_small);
        this.highlightAlpha = 72;
        this.gradientAlpha = 26;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        this.linePaint = paint;

        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);

        this.fillPaint = paint2;
        this.linePath = new Path();
        this.fillPath = new Path();
        this.clipPath = new Path();
        this.bounds = new RectF();
        this.values = CollectionsKt.emptyList();
        this.maxPoints = 30;
        this.animationDurationMillis = 1000;
        // The movement threshold for frame throttling is 0.37dp, converted to pixels.
        this.stepThreshold = density * 0.37f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        float h = getHeight();

        int v = this.values.size();

        if (w <= 0.0f || h <= 0.0f || v < 2) return;

        this.bounds.set(0.0f, 0.0f, w, h);
        Path clip = this.clipPath;
        clip.reset();
        float radius = this.cornerRadius;
        // Clips the drawing to the view bounds with rounded corners, so the fill and the line are
        // cut off at the corners.
        clip.addRoundRect(this.bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);

        // The top inset of two stroke widths and the bottom inset of half a stroke keep the line
        // from being cut off at the edges.
        float topY = this.strokeWidth * 2.0f;
        float bottomAxis = h - (this.strokeWidth / 2);
        float innerH = h - topY - (this.strokeWidth / 2);
        int n = this.maxPoints;

        List pts;
        if (v < n) {
            // pad the front with the first value up to the full point count
            int padCount = n - v;
            List<Float> paddedList = new ArrayList<>(padCount);
            for (int i = 0; i < padCount; i++) {
                paddedList.add(Float.valueOf(((Number) CollectionsKt.first(this.values)).floatValue()));
            }
            pts = CollectionsKt.plus(paddedList, (Iterable) this.values);
        } else {
            pts = this.values;
        }

        int count = pts.size();
        float stepX = w / (count - 1);

        Iterable<Float> iterable = pts;
        float min = CollectionsKt.minOrThrow(iterable);
        float max = CollectionsKt.maxOrThrow(iterable);
        float midValue = (min + max) / 2.0f;
        // The spread is at least 20% of the maximum, so a nearly flat series stays near the
        // center; for example, 98..100 uses a spread of 20 instead of 2.
        float spread = Math.max(max - min, max * 0.2f);
        Float positiveSpread = spread;
        // A zero or negative spread, such as a series of all zeros, falls back to 1.
        if (!(spread > 0.0f)) {
            positiveSpread = null;
        }
        float dataRange = positiveSpread != null ? positiveSpread : 1.0f;
        float centerY = innerH * 0.5f + topY;

        // When the spread equals max minus min, those two values land 18% of the inner height
        // above and below the center; every y is then clamped to the drawable band.
        float invMult = innerH * 0.18f;
        long now = AnimationUtils.currentAnimationTimeMillis();
        float rawProgress = (float) (now - this.startTimeMillis) / this.animationDurationMillis;
        // The curve starts shifted right by one step and slides into place as progress reaches 1;
        // halfway through, the offset is half a step.
        float offsetX = (1.0f - RangesKt.coerceIn(rawProgress, 0.0f, 1.0f)) * stepX;

        float[] x = new float[count + 1];
        float[] y = new float[count + 1];
        // An extra leading point one step left of the first, at the first value's height, keeps
        // the left edge covered while the curve slides.
        x[0] = -stepX + offsetX;
        float valFloat = ((Number) pts.get(0)).floatValue();
        float valueToYPos = RangesKt.coerceIn(centerY - (((valFloat - midValue) / dataRange)) * (2.0f * invMult), topY, bottomAxis);
        float initialY = valueToYPos;
        y[0] = initialY;

        for (int i = 0; i < count; i++) {
            x[i + 1] = (i * stepX) + offsetX;
            valFloat = ((Number) pts.get(i)).floatValue();
            float yPos = RangesKt.coerceIn(centerY - (((valFloat - midValue) / dataRange)) * (2.0f * invMult), topY, bottomAxis);
            y[i + 1] = yPos;
        }

        Path linePath = this.linePath;
        linePath.reset();
        // All count+1 points, including the leading one, go into the smoothed line.
        CurveBuilder.addSmoothCurve(linePath, x, y, x.length);

        Path fillPath = this.fillPath;
        fillPath.set(linePath);
        // The fill is closed along the bottom inset, under the last point and under the extra
        // leading point.
        fillPath.lineTo(x[count], bottomAxis);
        fillPath.lineTo(x[0], bottomAxis);
        fillPath.close();

        int tintColor = this.color;

        // The fill fades from gradientAlpha at the top inset to fully transparent at the bottom
        // inset.
        LinearGradient fillInterpolator = new LinearGradient(
                0f, topY, 0f, bottomAxis,
                ColorUtils.setAlphaComponent(tintColor, this.gradientAlpha),
                ColorUtils.setAlphaComponent(tintColor, 0),
                Shader.TileMode.CLAMP
        );

        Paint fillPaint = this.fillPaint;
        fillPaint.setShader(fillInterpolator);
        canvas.drawPath(fillPath, fillPaint);

        canvas.drawPath(linePath, this.linePaint);

        // Restores the canvas state saved before clipping, so later drawing is not clipped.
        canvas.restore();

    }
}
