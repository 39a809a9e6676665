/*
 * Draws a gauge made of four parts: a stroked arc track, a progress segment along it, tick marks
 * with numeric labels, and a centred value with a unit line below it. The progress segment can
 * have a blurred glow and a sweep-gradient tint. Values map linearly to scale angles between
 * scaleStartAngle and scaleEndAngle, while the arc itself is drawn with arcStartAngle and
 * arcSweepAngle in canvas degrees; updateAngles switches both pairs together between half-arc and
 * full-circle mode. onMeasure and onSizeChanged size the view and arc bounds from the width, the
 * thicker of the border and bar strokes, and the glow padding, and onSizeChanged rebuilds the
 * gradient once a width exists. Setters update the matching Paint and redraw, and animateSpeedTo
 * moves progressAngle over time through the shared ValueAnimator.
 */
package com.prilanix.batterymeter.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;

import unnamed.BatteryUtils;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;
import unnamed.SpeedometerAttrs;
import unnamed.SpeedometerUpdateListener;

public final class GlowSpeedometer extends View {

    public int maxSpeed = 2000;
    public float borderSize = 36f;
    public float progressBarThickness = 36f;
    public float textGap = BatteryUtils.dpIntToPx(12);
    public int borderColor = Color.parseColor("#402c47");
    public int fillColor = Color.parseColor("#d83a78");
    public int textColor = Color.parseColor("#f5f5f5");
    public int speedTextColor = Color.parseColor("#f5f5f5");
    public boolean borderVisible = true;
    public String speedText;
    public String metricText = "km/h";

    public final RectF arcBounds = new RectF();
    public final RectF innerBounds = new RectF();
    /**
     * Scratch rectangle reused by every text measurement; each getTextBounds call overwrites it,
     * so onDraw copies each height into a local before measuring the next string.
     */
    public final Rect textBounds = new Rect();

    public int currentSpeed;
    /**
     * Current needle position in scale degrees; 220 equals scaleStartAngle in half-arc mode, which
     * is value 0, and onDraw turns the distance from scaleStartAngle into a drawn length.
     */
    public float progressAngle = 220F;
    /**
     * Scale angles use the math convention (counter-clockwise, y up) for ticks and speedToAngle,
     * while the arc angles use the canvas convention (clockwise from the positive x axis); scale
     * 220 and arc 140 name the same lower-left point, and scale -40 and arc 140+260 the same
     * lower-right point.
     */
    public float scaleEndAngle;
    public float arcStartAngle;
    public float arcSweepAngle;
    public float scaleStartAngle;
    /**
     * A single animator reused by animateSpeedTo, which cancels it and replaces its listener on
     * every call.
     */
    public final ValueAnimator animator;
    public boolean fullCircle;

    public boolean dashed;
    /**
     * Dash on and off lengths shared by the bar and the border, and copied to the glow through the
     * bar's path effect.
     */
    public final float dashLength = BatteryUtils.dpIntToPx(2);
    public final float dashGap = BatteryUtils.dpIntToPx(12);

    public boolean glowEnabled = true;
    public boolean fillGradientEnabled = true;

    public final Paint borderPaint;
    public final Paint progressPaint;
    public final Paint glowPaint;
    public final Paint markerPaint;
    public final Paint majorTickPaint;
    public final Paint minorTickPaint;
    public final Paint labelPaint;
    public float speedTextSize;
    public boolean showTicks;
    public final Paint speedTextPaint;
    public float metricTextSize;
    public final Paint metricTextPaint;

    public GlowSpeedometer(final Context context) {
        // Mask 6 includes the value 2, so any attributes are dropped here.
        this(context, null, 6);
    }

    public GlowSpeedometer(final Context context, final AttributeSet attrs) {
        // Mask 4 lacks the value 2, so the given XML attributes are read.
        this(context, attrs, 4);
    }

    // Bit 2 of defaultsMask discards the given attributes.
    public GlowSpeedometer(final Context context, AttributeSet attrs, final int defaultsMask) {
        // The superclass call must come first, so the same mask test is written inline here and
        // repeated below for the local variable.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        if ((defaultsMask & 2) != 0) {
            attrs = null;
        }

        Paint paint;

        // Paints are built before attributes are read because the setters called later write
        // colours and widths into them.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getBorderColor());
        paint.setStrokeWidth(getBorderSize());
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.borderPaint = paint;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getFillColor());
        paint.setStrokeWidth(getProgressBarThickness());
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint = paint;

        // The glow is a translucent copy of the progress stroke, 1.6 times as wide; alpha 110 of
        // 255 lets the bar show through.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getFillColor());
        paint.setStrokeWidth(getProgressBarThickness() * 1.6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(110);
        this.glowPaint = paint;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getBorderColor());
        paint.setStrokeWidth(4);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.markerPaint = paint;

        // Tick paints use butt caps so each tick ends exactly at its computed radius.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getBorderColor());
        paint.setStrokeWidth(4);
        paint.setStrokeCap(Paint.Cap.BUTT);
        this.majorTickPaint = paint;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getBorderColor());
        paint.setStrokeWidth(2);
        paint.setStrokeCap(Paint.Cap.BUTT);
        this.minorTickPaint = paint;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getTextColor());
        paint.setTextSize(BatteryUtils.dpToPx(10));
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.outfit_light));
        this.labelPaint = paint;

        this.speedTextSize = BatteryUtils.dpToPx(40);
        this.showTicks = true;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getTextColor());
        paint.setTextSize(this.speedTextSize);
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.outfit_medium));
        this.speedTextPaint = paint;

        this.metricTextSize = BatteryUtils.dpToPx(12);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getTextColor());
        paint.setTextSize(this.metricTextSize);
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.outfit_light));
        this.metricTextPaint = paint;

        // Created with no values; animateSpeedTo sets the start and end each time.
        ValueAnimator animator = ValueAnimator.ofFloat();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator = animator;
        this.scaleStartAngle = 220f;
        this.scaleEndAngle = -40f;
        this.arcStartAngle = 140f;
        this.arcSweepAngle = 260f;

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, SpeedometerAttrs.STYLEABLE, 0, 0);
        try {
            // Each value falls back to the current field default when the attribute is absent;
            // going through the setters keeps the paints in step with the fields.
            setMaxSpeed(a.getInt(10, getMaxSpeed()));
            setBorderSize(a.getDimension(1, getBorderSize()));
            setProgressBarThickness(a.getDimension(13, getProgressBarThickness()));
            setTextGap(a.getDimension(17, getTextGap()));
            String metricText = a.getString(11);
            setMetricText(metricText == null ? getMetricText() : metricText);
            setBorderColor(a.getColor(0, getBorderColor()));
            setFillColor(a.getColor(5, getFillColor()));
            setTextColor(a.getColor(16, getTextColor()));
            setSpeedTextColor(a.getColor(14, getSpeedTextColor()));
            this.currentSpeed = a.getInt(3, 0);
            // Computed while the half-arc angles are still in place; setFullCircle below
            // recomputes it if full-circle mode is chosen.
            this.progressAngle = speedToAngle(this.currentSpeed);

            this.speedTextSize = a.getDimension(15, this.speedTextSize);
            this.speedTextPaint.setTextSize(this.speedTextSize);
            this.metricTextSize = a.getDimension(12, this.metricTextSize);
            this.metricTextPaint.setTextSize(this.metricTextSize);
            this.showTicks = a.getBoolean(8, true);
            this.borderVisible = a.getBoolean(2, this.borderVisible);
            // setFullCircle also switches the angles and recomputes progressAngle; its
            // updateGradient call clears the shaders here because the width is still 0.
            setFullCircle(a.getBoolean(9, this.fullCircle));
            this.dashed = a.getBoolean(4, false);
            this.glowEnabled = a.getBoolean(7, this.glowEnabled);
            this.fillGradientEnabled = a.getBoolean(6, this.fillGradientEnabled);
        } catch (Exception ignored) {
        } finally {
            // Recycled in finally so the TypedArray is released even when a read throws.
            a.recycle();
        }
        // Dash effects and glow are applied after all attributes so they use the final dashed flag
        // and bar thickness.
        updateAngles();
        updateDashEffect();
        updateGlow();
    }

    private boolean getCanRenderGlow() {
        // The glow is drawn and padded for only on API 28 and above, where BlurMaskFilter works
        // under hardware acceleration.
        return Build.VERSION.SDK_INT >= 28;
    }

    /**
     * Keeps scale and arc angles consistent: full-circle mode starts at the top (canvas -90) and
     * sweeps just under a full turn, and half-arc mode spans 260 degrees with the gap at the
     * bottom.
     */
    public void updateAngles() {
        if (this.fullCircle) {
            this.scaleStartAngle = 0f;
            this.scaleEndAngle = -359.9f;
            this.arcStartAngle = -90f;
            this.arcSweepAngle = 359.9f;
        } else {
            this.scaleStartAngle = 220f;
            this.scaleEndAngle = -40f;
            this.arcStartAngle = 140f;
            this.arcSweepAngle = 260f;
        }
    }

    private float getCenterX() {
        // Both centre coordinates come from the width because the arc bounds are a width-sized
        // square anchored at the top, so the centre is (w/2, w/2) whatever the measured height.
        return getWidth() / 2f;
    }

    private float getCenterY() {
        return getWidth() / 2f;
    }

    private float getGlowPadding() {
        // Margin reserved around the arc for the blur, for example 45 px for a 36 px bar; it is 0
        // when glow is off or unsupported.
        if (!(this.glowEnabled && getCanRenderGlow())) return 0f;
        return this.getProgressBarThickness() * 1.25f;
    }

    /**
     * Maps a value linearly to a scale angle. With the defaults (220 down to -40, maximum 2000),
     * speed 1000 gives -260/2000*1000+220 = 90, straight up; speed 0 gives 220 and speed 2000
     * gives -40.
     */
    public float speedToAngle(int speed) {
        final float startAngle = this.scaleStartAngle;
        final float delta = this.scaleEndAngle - startAngle;
        return (delta / this.getMaxSpeed()) * speed + startAngle;
    }

    public void updateDashEffect() {
        DashPathEffect pe = null;
        // Dashed strokes use butt caps so each dash keeps its set length, since round caps would
        // extend both ends of every dash by half the stroke width.
        if (this.dashed) {
            pe = new DashPathEffect(new float[]{this.dashLength, this.dashGap}, 0f);
            this.progressPaint.setStrokeCap(Paint.Cap.BUTT);
        } else {
            this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        this.progressPaint.setPathEffect(pe);
        DashPathEffect pe2 = null;
        if (this.dashed) {
            pe2 = new DashPathEffect(new float[]{this.dashLength, this.dashGap}, 0f);
            this.borderPaint.setStrokeCap(Paint.Cap.BUTT);
        } else {
            this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        this.borderPaint.setPathEffect(pe2);
        // The glow copies the bar's effect and cap so its halo follows the same dashes.
        this.glowPaint.setPathEffect(this.progressPaint.getPathEffect());
        this.glowPaint.setStrokeCap(this.progressPaint.getStrokeCap());
    }

    public void updateGradient() {
        // SweepGradient needs a centre that depends on the width, so before layout (width 0), or
        // with the gradient off, both paints fall back to the flat fill colour.
        if (!this.fillGradientEnabled || this.getWidth() == 0) {
            this.progressPaint.setShader(null);
            this.glowPaint.setShader(null);
            return;
        }
        final float cx = this.getWidth() / 2f;
        final float cy = this.getWidth() / 2f;
        final int C0 = ColorUtils.blendARGB(this.getFillColor(), Color.BLACK, 0.3f);
        final int C1 = ColorUtils.blendARGB(this.getFillColor(), Color.WHITE, 0.35f);
        // Gradient stops are fractions of a turn: a 260 sweep gives sweep01 0.722, pRise 0.397 and
        // pFall 0.802. The colour runs darker, then fill, then lighter up to the arc end, then
        // back toward darker in the unused gap. In full-circle mode sweep01 is about 0.9997 and
        // pFall is clamped to 1, since stops cannot exceed 1.
        final float sweep01 = this.arcSweepAngle / 360f;
        final float pRise = sweep01 * 0.55f;
        final float bCenter = sweep01;
        float pFall = bCenter + 0.08f;
        if (pFall > 1f) pFall = 1f;
        final Shader sg = new SweepGradient(
                cx,
                cy,
                new int[]{C0, this.getFillColor(), C1, C1, C0},
                new float[]{0f, pRise, bCenter, pFall, 1f}
        );
        final Matrix mtx = new Matrix();
        // SweepGradient starts at the positive x axis, so rotating by arcStartAngle lines stop 0
        // up with the start of the arc.
        mtx.preRotate(this.arcStartAngle, cx, cy);
        sg.setLocalMatrix(mtx);
        this.progressPaint.setShader(sg);
        this.glowPaint.setShader(sg);
    }

    public void updateGlow() {
        // Width and blur radius scale with the bar thickness, so this runs again whenever the
        // thickness changes.
        this.glowPaint.setStrokeWidth(this.getProgressBarThickness() * 1.6f);
        this.glowPaint.setMaskFilter(this.getCanRenderGlow() ? new BlurMaskFilter(this.getProgressBarThickness() * 0.9f, BlurMaskFilter.Blur.NORMAL) : null);
        this.glowPaint.setAlpha(110);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (this.borderVisible) {
            canvas.drawArc(this.arcBounds, this.arcStartAngle, this.arcSweepAngle, false, this.borderPaint);
        }
        {
            final Path arcPath = new Path();
            arcPath.addArc(this.arcBounds, this.arcStartAngle, this.arcSweepAngle);
            final PathMeasure pm = new PathMeasure(arcPath, false);
            final float fullLength = pm.getLength();
            // Degrees travelled from the scale start, capped at the sweep. In half-arc mode,
            // progressAngle 90 gives 220-90 = 130, so p = 130/260 = 0.5 and half the arc length is
            // drawn. A value past maxSpeed is clamped to the full arc.
            final float byProgress = this.scaleStartAngle - this.progressAngle;
            final float clampedLen = byProgress > this.arcSweepAngle ? this.arcSweepAngle : byProgress;
            final float p = clampedLen / this.arcSweepAngle;
            final float drawLen = fullLength * p;
            final Path seg = new Path();
            // Passing true starts the segment with a moveTo, so it is a standalone path.
            pm.getSegment(0f, drawLen, seg, true);
            // Effects are reassigned every frame from the dashed flag, overriding what
            // updateDashEffect left on the bar and glow paints.
            if (this.dashed) {
                this.progressPaint.setPathEffect(new DashPathEffect(new float[]{this.dashLength, this.dashGap}, 0f));
            } else {
                this.progressPaint.setPathEffect(null);
            }
            this.glowPaint.setPathEffect(this.progressPaint.getPathEffect());
            // The glow is skipped at zero progress, where the segment is empty.
            if (this.glowEnabled && (this.getCanRenderGlow()) && clampedLen > 0f) {
                canvas.drawPath(seg, this.glowPaint);
            }
            // Drawn after the glow so the solid bar sits on top of its halo.
            canvas.drawPath(seg, this.progressPaint);
        }
        if (this.showTicks) {
            final int majorStep = 250;
            // Major ticks every 250. getProgressionLastElement gives the last multiple not above
            // maxSpeed (2000 for 2000, 1750 for 1900), and the loop ends at the break when mi
            // reaches it; the last >= 0 test only keeps the loop from starting when that value is
            // negative.
            for (int mi = 0, last = ProgressionUtilKt.getProgressionLastElement(0, this.getMaxSpeed(), majorStep); last >= 0; mi += majorStep) {
                final float angle = this.speedToAngle(mi);
                // Converts degrees to radians.
                final float rad = 0.017453292f * angle;

                // Radii are measured inward from a rim at centerX minus the border size; y is
                // subtracted because scale angles grow counter-clockwise while canvas y grows
                // downward. Major ticks run from 50 px to 10 px inside that rim.
                final float xi = this.getCenterX() + (this.getCenterX() - this.getBorderSize() - 50f) * (float) Math.cos(rad);
                final float yi = this.getCenterY() - (this.getCenterY() - this.getBorderSize() - 50f) * (float) Math.sin(rad);
                final float xo = this.getCenterX() + (this.getCenterX() - this.getBorderSize() - 10f) * (float) Math.cos(rad);
                final float yo = this.getCenterY() - (this.getCenterY() - this.getBorderSize() - 10f) * (float) Math.sin(rad);
                canvas.drawLine(xi, yi, xo, yo, this.majorTickPaint);
                final String label = String.valueOf(mi);
                // Labels sit 90 px inside the rim, 40 px inward of the tick's inner end, and are
                // centred on that point.
                final float tx = this.getCenterX() + (this.getCenterX() - this.getBorderSize() - 50f - 10f - 30f) * (float) Math.cos(rad);
                final float ty = this.getCenterY() - (this.getCenterY() - this.getBorderSize() - 50f - 10f - 30f) * (float) Math.sin(rad);
                this.drawCenteredText(canvas, label, tx, ty, this.labelPaint);
                if (mi == last) {
                    break;
                }
            }

            final int minorStep = 500;
            // Minor ticks every 500, kept only where the value is not a multiple of 200: with
            // maxSpeed 2000, the candidates 0, 500, 1000, 1500 and 2000 leave ticks at 500 and
            // 1500. They run from 25 px to 10 px inside the rim.
            for (int mi = 0, last = ProgressionUtilKt.getProgressionLastElement(0, this.getMaxSpeed(), minorStep); last >= 0; mi += minorStep) {
                if (mi % 200 != 0) {
                    final float angle = this.speedToAngle(mi);
                    final float rad = 0.017453292f * angle;
                    final float xi = this.getCenterX() + (this.getCenterX() - this.getBorderSize() - 25f) * (float) Math.cos(rad);
                    final float yi = this.getCenterY() - (this.getCenterY() - this.getBorderSize() - 25f) * (float) Math.sin(rad);
                    final float xo = this.getCenterX() + (this.getCenterX() - this.getBorderSize() - 10f) * (float) Math.cos(rad);
                    final float yo = this.getCenterY() - (this.getCenterY() - this.getBorderSize() - 10f) * (float) Math.sin(rad);
                    canvas.drawLine(xi, yi, xo, yo, this.minorTickPaint);
                }
                if (mi == last) {
                    break;
                }
            }
        }
        // Custom text set by animateSpeedTo takes priority; null falls back to the number.
        String speedStr = this.speedText == null ? String.valueOf(this.currentSpeed) : this.speedText;
        this.speedTextPaint.getTextBounds(speedStr, 0, speedStr.length(), this.textBounds);
        final int speedTextHeight = this.textBounds.height();
        String unitText = this.getMetricText();
        this.metricTextPaint.getTextBounds(unitText, 0, unitText.length(), this.textBounds);
        final int metricTextHeight = this.textBounds.height();
        final float gap = this.getTextGap();
        // Stacks the number, the gap and the unit line as one block centred at (w/2, w/2). For
        // example, heights 40 and 12 with a gap of 12 give 64; for width 400, baseTop is 168, the
        // number is centred at y 188 and the unit at 168+40+12+6 = 226.
        final float totalHeight = speedTextHeight + metricTextHeight + gap;
        final float baseTop = this.getWidth() / 2f - totalHeight / 2f;
        final float speedY = baseTop + speedTextHeight / 2f;
        final float unitY = baseTop + speedTextHeight + gap + metricTextHeight / 2f;
        this.drawCenteredText(canvas, speedStr, this.getWidth() / 2f, speedY, this.speedTextPaint);
        this.drawCenteredText(canvas, this.getMetricText(), this.getWidth() / 2f, unitY, this.metricTextPaint);
    }

    public void drawCenteredText(Canvas c, String text, float cx, float cy, Paint p) {
        // Text bounds are relative to the baseline origin, so subtracting their exact centre puts
        // the glyphs' visual centre, not the baseline, on (cx, cy).
        p.getTextBounds(text, 0, text.length(), this.textBounds);
        float x = cx - this.textBounds.exactCenterX();
        float y = cy - this.textBounds.exactCenterY();
        c.drawText(text, x, y, p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width comes from the spec; the height is derived from the arc shape.
        final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final float maxThickness = Math.max(this.getProgressBarThickness(), this.getBorderSize());
        // Radius of the stroke centre line after leaving room for the thicker stroke and the glow
        // on both sides.
        final float radius = (measuredWidth - maxThickness - 2f * this.getGlowPadding()) / 2f;
        if (this.fullCircle) {
            setMeasuredDimension(measuredWidth, measuredWidth);
            return;
        }
        final double start = Math.toRadians(this.arcStartAngle);
        // Arc ends in canvas radians, where a positive sine points down.
        final double end = Math.toRadians(this.arcSweepAngle) + start;

        // Sample the arc ends and any quarter-turn extremes inside the arc to find its vertical extent.
        ArrayList<Double> sample = CollectionsKt.arrayListOf(new Double[]{start, end});
        if (start <= 0.5 * Math.PI && 0.5 * Math.PI <= end) {
            sample.add(0.5 * Math.PI);
        }
        if (start <= Math.PI && Math.PI <= end) {
            sample.add(Math.PI);
        }
        if (start <= 1.5 * Math.PI && 1.5 * Math.PI <= end) {
            sample.add(1.5 * Math.PI);
        }
        // With the defaults, start 2.443 (140°) and end 6.981 (400°) add π and 1.5π but not 0.5π.
        // Their sines are 0.643, 0.643, 0 and -1, so minY is -r and maxY is 0.643r.
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (double t : sample) {
            final float sy = (float) Math.sin(t) * radius;
            minY = Math.min(minY, sy);
            maxY = Math.max(maxY, sy);
        }

        // Adds the stroke thickness so half of it fits above and below. Example: width 400 with a
        // 36 px bar and glow gives radius (400-36-90)/2 = 137 and height 36 + 1.643*137 ≈ 261;
        // adding 90 of glow padding with no view padding measures 351.
        final float finalHeight = maxThickness + (maxY - minY);

        setMeasuredDimension(
                measuredWidth,
                (int) (2f * this.getGlowPadding() + finalHeight + getPaddingTop() + getPaddingBottom())
        );
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset of half the stroke plus the glow padding keeps the whole stroke and blur
        // inside the view; for example 36/2 + 45 = 63 gives arcBounds (63, 63, 337, 337) at width
        // 400. Both axes use the width so the arc stays circular.
        final float borderThickness = Math.max(this.getProgressBarThickness(), this.getBorderSize());
        final float inset = borderThickness / 2f + this.getGlowPadding();
        this.arcBounds.set(inset, inset, this.getWidth() - inset, this.getWidth() - inset);
        this.innerBounds.set(borderThickness + this.getGlowPadding() + 10f, borderThickness + this.getGlowPadding() + 10f, this.getWidth() - borderThickness - this.getGlowPadding() - 10f, this.getWidth() - borderThickness - this.getGlowPadding() - 10f);
        // The gradient is rebuilt here because its centre depends on the new width.
        this.updateGradient();
    }

    /**
     * Animates the needle to speed over durationMs; 0 or less jumps straight there. A negative
     * speed moves the needle as far as its absolute value and shows the negated number. The centre
     * text is percentText, else valueText, else the number. Bit 3 of defaultsMask marks valueText
     * as not given (bit 4, an end callback, is unused).
     */
    public static void animateSpeedTo(GlowSpeedometer view, int speed, long durationMs, String percentText, String valueText, int defaultsMask) {
        // With mask 8 and no percentText, speedText ends up null and onDraw shows the number.
        if ((defaultsMask & 8) != 0) valueText = null;
        view.speedText = percentText != null ? percentText : valueText;
        // The sign is passed to the listener, while the target angle uses the magnitude.
        final boolean inverted = speed < 0;
        final float target = view.speedToAngle(Math.abs(speed));
        final ValueAnimator animator = view.animator;
        // Stopping and clearing first means only the new listener updates the view, so an earlier
        // run cannot keep writing progressAngle.
        animator.cancel();
        animator.removeAllUpdateListeners();
        // The immediate path stores the signed speed and redraws once.
        if (durationMs <= 0L) {
            view.progressAngle = target;
            view.currentSpeed = speed;
            view.invalidate();
            return;
        }
        // Starts from the current angle, so retargeting during a run continues from where the
        // needle is.
        animator.setFloatValues(view.progressAngle, target);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new SpeedometerUpdateListener(view, inverted));
        animator.start();
    }

    /**
     * The border colour also tints the marker and both tick paints.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.borderPaint.setColor(borderColor);
        this.markerPaint.setColor(borderColor);
        this.majorTickPaint.setColor(borderColor);
        this.minorTickPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderSize(final float borderSize) {
        this.borderSize = borderSize;
        this.borderPaint.setStrokeWidth(borderSize);
        invalidate();
    }

    public void setBorderVisibility(boolean visible) {
        this.borderVisible = visible;
        invalidate();
    }

    public void setDashedBorder(final boolean dashed) {
        // Returns early so repeated calls do not rebuild effects or redraw.
        if (this.dashed == dashed) return;
        this.dashed = dashed;
        this.updateDashEffect();
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        this.progressPaint.setColor(fillColor);
        // setColor replaces the alpha with the colour's own, so the glow's 110 is restored right
        // after.
        this.glowPaint.setColor(fillColor);
        this.glowPaint.setAlpha(110);
        // The gradient colours derive from the fill colour, so the shader must be rebuilt.
        updateGradient();
        invalidate();
    }

    public void setFillGradientEnabled(boolean enabled) {
        this.fillGradientEnabled = enabled;
        updateGradient();
        invalidate();
    }

    public void setFullCircle(final boolean fullCircle) {
        this.fullCircle = fullCircle;
        updateAngles();
        updateGradient();
        // The mode switch changes the scale angles, so the stored angle is recomputed from the
        // current value; requestLayout is needed because onMeasure returns a square only in
        // full-circle mode.
        this.progressAngle = speedToAngle(this.currentSpeed);
        requestLayout();
        invalidate();
    }

    public void setGlowEnabled(final boolean enabled) {
        this.glowEnabled = enabled;
        // Glow padding changes the arc inset and the measured height, so the bounds are recomputed
        // at the current size and a new layout is requested.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public void setMaxSpeed(final int maxSpeed) {
        this.maxSpeed = maxSpeed;
        // Keeps the needle at the same value under the new maximum, using the absolute value just
        // as animateSpeedTo maps negative speeds.
        this.progressAngle = speedToAngle(Math.abs(this.currentSpeed));
        invalidate();
    }

    public void setMetricText(String unitText) {
        this.metricText = unitText;
        invalidate();
    }

    public void setPaintSpeedTextSize(final float size) {
        this.speedTextSize = size;
        this.speedTextPaint.setTextSize(this.speedTextSize);
        invalidate();
    }

    public void setPaintMetricTextSize(final float size) {
        this.metricTextSize = size;
        this.metricTextPaint.setTextSize(this.metricTextSize);
        invalidate();
    }

    public void setProgressBarThickness(final float progressBarThickness) {
        this.progressBarThickness = progressBarThickness;
        this.progressPaint.setStrokeWidth(progressBarThickness);
        // Keeps the glow's width and blur proportional to the new thickness.
        updateGlow();
        invalidate();
    }

    /**
     * This colour goes to the tick labels and the unit text; the centre number is coloured by
     * setTextColor.
     */
    public void setSpeedTextColor(final int textColor) {
        this.speedTextColor = textColor;
        this.labelPaint.setColor(textColor);
        this.metricTextPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Colours the centre number and gives it a soft halo: an 18 px shadow with no offset, in the
     * same colour at alpha 100.
     */
    public void setTextColor(final int textColor) {
        this.textColor = textColor;
        final float shadowAlpha = 100;
        this.speedTextPaint.setColor(textColor);
        this.speedTextPaint.setShadowLayer(
                18f,
                0f,
                0f,
                ColorUtils.setAlphaComponent(textColor, (int) shadowAlpha)
        );
        invalidate();
    }

    public void setTextGap(final float textGap) {
        this.textGap = textGap;
        invalidate();
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public float getBorderSize() {
        return this.borderSize;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public int getMaxSpeed() {
        return this.maxSpeed;
    }

    public String getMetricText() {
        return this.metricText;
    }

    public float getPaintMetricTextSize() {
        return this.metricTextSize;
    }

    public float getPaintSpeedTextSize() {
        return this.speedTextSize;
    }

    public float getProgressBarThickness() {
        return this.progressBarThickness;
    }

    public int getSpeedTextColor() {
        return this.speedTextColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextGap() {
        return this.textGap;
    }

    public static final int ZERO = 0;
}
