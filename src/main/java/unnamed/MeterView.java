package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the charging meter through a {@link Renderer} (the non-legacy styles). ChargingMeterHost
 * pushes the needle position into {@link #drawState} and animates it with {@link #progressAnimator}.
 */
public final class MeterView extends View {
    public final DrawPaints paints;
    public final DrawState drawState = new DrawState();
    public final ValueAnimator progressAnimator;
    public Renderer renderer;
    public SpeedometerPalette colors;
    public Angles.Scale scale;
    /** Value last shown as text; NaN forces the text to be rebuilt. */
    public float cachedValue = Float.NaN;
    /** False until the first value arrives; the first value is never animated. */
    public boolean hasValue;
    /** The renderer needs attach for the current size. */
    public boolean pendingRebuild = true;
    public long phaseStart = -1L;
    /** Brings every style's drawing to the same size (MeterExtentCalculator, once per renderer class). */
    public float extentScale = 1f;

    public MeterView(Context context) {
        super(context);
        paints = new DrawPaints(context.getResources().getDisplayMetrics().density);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(a -> {
            drawState.progress = (float) a.getAnimatedValue();
            onProgressChanged();
            invalidate();
        });
        progressAnimator = animator;
    }

    public void setRenderer(Renderer renderer) {
        Renderer old = this.renderer;
        if (old != null) old.clear();
        this.renderer = renderer;
        if (renderer != null) {
            pendingRebuild = true;
            rebuild();
            if (colors != null) renderer.applyPalette(colors);
        }
        invalidate();
    }

    public void setColors(SpeedometerPalette palette) {
        this.colors = palette;
        paints.setColors(palette.primaryColor100, palette.primaryColor60);
        if (renderer != null) renderer.applyPalette(palette);
        invalidate();
    }

    public void setResting(boolean resting) {
        drawState.resting = resting;
        drawState.animationsDisabled = resting;
        if (resting) progressAnimator.end();
        invalidate();
    }

    /** Animations run only while the view is shown and the system animates. */
    public boolean canAnimate() {
        return isAttachedToWindow() && isShown() && ValueAnimator.areAnimatorsEnabled();
    }

    /** Lays the renderer out again for the current size. */
    public void rebuild() {
        Renderer r = renderer;
        if (r == null || getWidth() <= 0 || getHeight() <= 0) return;
        pendingRebuild = false;
        extentScale = MeterExtentCalculator.computeScale(r, paints, colors);
        r.attach(new Dimensions(getWidth(), getHeight(), getResources().getDisplayMetrics().density), paints);
        if (colors != null) r.applyPalette(colors);
        r.setProgress(drawState.progress);
    }

    /** Rebuilds the value text from the scale for the current needle position. */
    public void onProgressChanged() {
        float progress = drawState.progress;
        if (renderer != null) renderer.setProgress(progress);
        Angles.Scale s = scale;
        if (s == null) return;
        if (s instanceof Angles.Scale.Percent) {
            String text = ((Angles.Scale.Percent) s).format;
            drawState.valueText = text != null ? text : Math.round(progress * 100f) + "%";
            cachedValue = progress;
            return;
        }
        Angles.Scale.Absolute a = (Angles.Scale.Absolute) s;
        // While the needle moves the number follows it; at rest it is the exact value.
        float value = progressAnimator.isRunning() ? progress * a.max : a.value;
        if (value != cachedValue) {
            cachedValue = value;
            int shown = Math.round(value);
            drawState.valueText = a.format != null && !progressAnimator.isRunning() ? a.format
                    : String.valueOf(a.negative ? -shown : shown);
        }
    }

    /** The status changed: the status dot restarts its pulse. */
    public void onLevelChanged() {
        phaseStart = -1L;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pendingRebuild = true;
        rebuild();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: as high as wide unless the height is fixed.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Renderer r = renderer;
        if (r == null) return;
        if (pendingRebuild) rebuild();
        boolean continuous = r.isContinuous() && !drawState.animationsDisabled;
        if (continuous) {
            long now = android.os.SystemClock.uptimeMillis();
            if (phaseStart < 0L) phaseStart = now;
            long duration = Math.max(1L, r.getDuration());
            drawState.phase = ((now - phaseStart) % duration) / (float) duration;
        }
        canvas.save();
        canvas.scale(extentScale, extentScale, getWidth() / 2f, getHeight() / 2f);
        r.draw(canvas, drawState);
        canvas.restore();
        if (continuous && canAnimate()) postInvalidateDelayed(r.getFrameDelay());
        else if (drawState.blinking && canAnimate()) postInvalidateOnAnimation();
    }
}
