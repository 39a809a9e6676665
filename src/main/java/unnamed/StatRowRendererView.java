/*
 * Lays out, draws and animates a stat row through a replaceable LabelRenderer, keeping the
 * renderer's shared state, viewport and paints between passes. Setters mark layout as stale so the
 * next onDraw calls prepare again. When the renderer throws in measure or draw, the view drops it
 * and reports the error once through onRendererFailure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Draws the stat row through a {@link LabelRenderer} (the non-classic stat-row styles).
 * StatRowHost writes the three items into {@link #items} and flags them in {@link #dirty};
 * {@link #syncItems} copies the flagged ones into the renderer's state.
 */
public final class StatRowRendererView extends View {
    /**
     * Three fixed slots written by the host; only the ones flagged in dirty reach the renderer.
     */
    public final DataEntry[] items = {new DataEntry(), new DataEntry(), new DataEntry()};
    public final boolean[] dirty = new boolean[3];
    public final BatteryState2 state = new BatteryState2();
    public final ViewportContext viewport = new ViewportContext();
    public final TextRenderer textRenderer;
    public final Size size = new Size();
    public LabelRenderer renderer;
    public SpeedometerPalette colors;
    /** False until the renderer has been measured and laid out for the current items. */
    public boolean layoutValid;
    public boolean resting;
    /**
     * Uptime in ms of the first animated frame; -1 means the next animated draw starts the cycle
     * over.
     */
    public long animationStart = -1L;
    /** Told when the renderer throws; the host then falls back to the classic row. */
    public Function1<? super Throwable, ?> onRendererFailure;

    public StatRowRendererView(Context context) {
        super(context);
        textRenderer = new TextRenderer(context);
    }

    public void setOnRendererFailure(Function1<? super Throwable, ?> onRendererFailure) {
        this.onRendererFailure = onRendererFailure;
    }

    public void setRenderer(LabelRenderer renderer) {
        this.renderer = renderer;
        // A new renderer has not been prepared yet and its animation starts again from phase 0.
        layoutValid = false;
        animationStart = -1L;
        // A palette set earlier is passed on, so calling setColors before or after setRenderer
        // gives the same colours.
        if (renderer != null && colors != null) renderer.applyPalette(colors);
        requestLayout();
        invalidate();
    }

    public void setColors(SpeedometerPalette palette) {
        this.colors = palette;
        LabelRenderer r = renderer;
        // With no renderer the paints fall back to primaryColor100, primaryColor60 and baseColor
        // as primary, secondary and accent.
        ColorTriple colors = r != null ? r.resolveColors(palette)
                : new ColorTriple(palette.primaryColor100, palette.primaryColor60, palette.baseColor);
        textRenderer.primaryPaint.setColor(colors.primary);
        textRenderer.secondaryPaint.setColor(colors.secondary);
        textRenderer.accentPaint.setColor(colors.accent);
        if (r != null) r.applyPalette(palette);
        invalidate();
    }

    /** A resting screen stops the row's own motion. */
    public void setResting(boolean resting) {
        this.resting = resting;
        textRenderer.animated = !resting;
        invalidate();
    }

    public void setState(Angles.BatteryStatus status, boolean charging) {
        state.status = status;
        state.charging = charging;
        // A new status can change the row's size, so layout is invalidated and requested again.
        state.plugged = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        layoutValid = false;
        requestLayout();
        invalidate();
    }

    /** Copies the flagged items, in slot order, into the renderer state. */
    public void syncItems() {
        int count = 0;
        // Flagged slots are packed to the front: with dirty {true, false, true}, readings[0] gets
        // items[0], readings[1] gets items[2], and count is 2.
        for (int i = 0; i < 3; i++) {
            if (dirty[i]) {
                state.readings[count].copyFrom(items[i]);
                count++;
            }
        }
        state.count = count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a renderer, or when it fails, the wanted height stays 0.
        int height = 0;
        LabelRenderer r = renderer;
        if (r != null && width > 0) {
            try {
                float density = getResources().getDisplayMetrics().density;
                // Measured with height 0, since the renderer works out the height itself from the
                // width.
                viewport.update(density, getResources().getDisplayMetrics().scaledDensity, width, 0);
                r.measure(viewport, textRenderer, state, size);
                state.scale = size.scale;
                // Rounded up so no fraction is cut off: a size height of 47.2 gives 48 px, then
                // resolveSize fits it to the parent's spec.
                height = (int) Math.ceil(size.height);
            } catch (Throwable th) {
                fail(th);
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LabelRenderer r = renderer;
        if (r == null || getWidth() <= 0 || getHeight() <= 0) return;
        try {
            // prepare runs once after each layout invalidation, not on every frame.
            if (!layoutValid) {
                float density = getResources().getDisplayMetrics().density;
                viewport.update(density, getResources().getDisplayMetrics().scaledDensity, getWidth(), getHeight());
                r.prepare(viewport, textRenderer, state);
                layoutValid = true;
            }
            boolean moving = r.isAnimated() && textRenderer.animated;
            if (moving) {
                long now = SystemClock.uptimeMillis();
                if (animationStart < 0L) animationStart = now;
                // At least 1 ms so the modulo below never divides by zero.
                long duration = Math.max(1L, r.getDuration());
                // Phase of the current cycle from 0 to just below 1: with a 2000 ms duration and
                // 3500 ms elapsed, level is 1500/2000 = 0.75.
                state.level = ((now - animationStart) % duration) / (float) duration;
            }
            r.draw(canvas, state);
            // The next frame is only scheduled while the view is shown, so a hidden row stops
            // redrawing until something invalidates it.
            if (moving && isShown()) postInvalidateOnAnimation();
        } catch (Throwable th) {
            fail(th);
        }
    }

    private void fail(Throwable th) {
        LabelRenderer failed = renderer;
        // Cleared first so later measure and draw passes skip rendering; with renderer null the
        // callback cannot run a second time for the same renderer.
        renderer = null;
        Function1<? super Throwable, ?> callback = onRendererFailure;
        if (failed != null && callback != null) callback.invoke(th);
    }
}
