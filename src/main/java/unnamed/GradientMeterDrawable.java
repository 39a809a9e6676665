/*
 * Builds the renderer that MeterStyles registers for a style id and draws it into this drawable's
 * bounds using a fixed sample DrawState. Palettes go both to the shared DrawPaints and to the
 * renderer. A bounds change with positive size attaches the renderer to the new dimensions, and
 * draw does nothing until that has happened. reset clears the renderer and sets attached to false,
 * so nothing is drawn again until the next usable bounds change.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function0;

/**
 * Preview of a charging-meter style drawn by its renderer, at a sample reading (65 %), for the
 * style list. A style without a renderer draws nothing.
 */
public final class GradientMeterDrawable extends Drawable implements PaletteDrawable {
    public final Renderer renderer;
    public final DrawPaints paints;
    public final DrawState state = new DrawState();
    public final float density;
    public boolean attached;

    /**
     * An unknown style id, or a factory that throws, leaves renderer null. The exception is
     * reported to Crashlytics instead of failing the caller.
     */
    public GradientMeterDrawable(Context context, String styleId) {
        Renderer r = null;
        Function0<Renderer> factory = MeterStyles.styleRenderers.get(styleId);
        if (factory != null) {
            try {
                r = factory.invoke();
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        renderer = r;
        density = context.getResources().getDisplayMetrics().density;
        paints = new DrawPaints(density);
        state.progress = 0.65f;
        state.valueText = "65%";
        state.level = Angles.BatteryStatus.CHARGING;
        state.animationsDisabled = true;
        state.resting = false;
        if (r != null) r.setProgress(state.progress);
    }

    @Override
    public void applyPalette(SpeedometerPalette palette) {
        paints.setColors(palette.primaryColor100, palette.primaryColor60);
        if (renderer != null) renderer.applyPalette(palette);
        invalidateSelf();
    }

    @Override
    public void reset() {
        if (renderer != null) renderer.clear();
        attached = false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Zero-sized bounds skip attaching, so a preview that has not been laid out keeps attached
        // false and draws nothing.
        if (renderer != null && bounds.width() > 0 && bounds.height() > 0) {
            renderer.attach(new Dimensions(bounds.width(), bounds.height(), density), paints);
            // The sample progress is passed again after each attach, so a re-attached renderer
            // shows the same 65% reading.
            renderer.setProgress(state.progress);
            attached = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (renderer == null || !attached) return;
        // Dimensions carry only width and height, so the canvas is shifted to the bounds' top-left
        // corner. restoreToCount then removes that shift before the caller's canvas is used again.
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        renderer.draw(canvas, state);
        canvas.restoreToCount(save);
    }

    /**
     * Alpha and colour filters are ignored; colours come only from applyPalette.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
