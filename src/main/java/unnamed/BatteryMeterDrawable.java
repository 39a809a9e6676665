/*
 * Draws a battery meter through a LabelRenderer chosen by a style name. The constructor fills the
 * render state with fixed readings for temperature, voltage and estimated time. Layout happens in
 * onBoundsChange: it measures the renderer at the bounds' width, sizes the viewport to the
 * measured height, prepares the renderer and centres it vertically, and draw paints nothing until
 * this has run. applyPalette stores the palette and pushes its three resolved colors into the
 * TextRenderer paints, and onBoundsChange repeats that after prepare. A style name with no
 * renderer leaves style null, and then nothing is measured or drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.prilanix.batterymeter.R;

public final class BatteryMeterDrawable extends Drawable implements PaletteDrawable {
    public final LabelRenderer style;
    public final ViewportContext pathBuffer;
    public final TextRenderer paints;
    public SpeedometerPalette colorScheme;
    public final BatteryState2 renderState;
    public final Size measureResult;
    public final float density;
    /**
     * Set only by onBoundsChange after a layout at a positive size; draw returns early until then.
     */
    public boolean ready;
    /**
     * Offset that centres the measured content inside the bounds, computed in onBoundsChange.
     */
    public float verticalOffset;

    public BatteryMeterDrawable(Context context, String style) {
        LabelRenderer renderer;
        // "classic" is built directly, and any other name is looked up in StyleRegistry; a name
        // with no entry gives a null renderer. style must not be null, or equals throws
        // NullPointerException.
        if (style.equals("classic")) {
            renderer = new ClassicRenderer();
        } else {
            kotlin.jvm.functions.Function0<LabelRenderer> action2 = StyleRegistry.styleRenderers.get(style);
            renderer = action2 != null ? action2.invoke() : null;
        }
        this.style = renderer;
        this.pathBuffer = new ViewportContext();
        this.paints = new TextRenderer(context);
        this.renderState = new BatteryState2();
        this.measureResult = new Size();
        this.density = context.getResources().getDisplayMetrics().density;
        BatteryState2 state = renderState;
        state.status = Angles.BatteryStatus.DISCHARGING;
        state.available = false;
        state.level = 0.0f;
        state.charging = true;
        // plugged is true when the configuration's layout direction is right-to-left (value 1).
        state.plugged = context.getResources().getConfiguration().getLayoutDirection() == 1;
        paints.animated = false;
        // Fahrenheit is used only when the preference is exactly "fahrenheit"; any other value,
        // including null, selects the other unit.
        boolean fahrenheit = "fahrenheit".equals(BatteryPrefs.getTemperatureUnit());
        DataEntry[] dataEntryArr = state.readings;
        ReadingFormatter.setTemperature(33.9d, fahrenheit, dataEntryArr[0]);
        dataEntryArr[0].stat = BatteryStat.TEMPERATURE;
        DataEntry tempEntry = dataEntryArr[0];
        String string = context.getString(R.string.temp);
        tempEntry.label = string;
        ReadingFormatter.setVoltage(4.102d, dataEntryArr[1]);
        dataEntryArr[1].stat = BatteryStat.VOLTAGE;
        DataEntry voltageEntry = dataEntryArr[1];
        String string2 = context.getString(R.string.voltage);
        voltageEntry.label = string2;
        ReadingFormatter.setStringLong("", 4320L, false, dataEntryArr[2]);
        dataEntryArr[2].stat = BatteryStat.ESTIMATED_TIME;
        DataEntry estimateEntry = dataEntryArr[2];
        String string3 = context.getString(R.string.estimate);
        estimateEntry.label = string3;
        // count tells the renderer how many readings entries to use; the three filled above are
        // slots 0 to 2.
        state.count = 3;
    }

    @Override // unnamed.PaletteDrawable
    public final void reset() {
    }

    @Override // unnamed.PaletteDrawable
    public final void applyPalette(SpeedometerPalette speedometerPalette) {
        // Stored even when there is no renderer, so onBoundsChange can apply it again after a
        // later layout.
        this.colorScheme = speedometerPalette;
        LabelRenderer renderer = this.style;
        if (renderer != null) {
            ColorTriple colors = renderer.resolveColors(speedometerPalette);
            int i = colors.primary;
            int i2 = colors.secondary;
            int i3 = colors.accent;
            TextRenderer textRenderer = this.paints;
            textRenderer.primaryPaint.setColor(i);
            textRenderer.secondaryPaint.setColor(i2);
            textRenderer.accentPaint.setColor(i3);
            renderer.applyPalette(speedometerPalette);
        }
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        LabelRenderer renderer = this.style;
        // Skips drawing until a style exists and onBoundsChange has laid it out at a positive
        // size.
        if (renderer == null || !this.ready) {
            return;
        }
        // restoreToCount undoes the translate, so the canvas is left unchanged for whatever draws
        // next.
        int saveCount = canvas.save();
        canvas.translate((float) getBounds().left, getBounds().top + this.verticalOffset);
        renderer.draw(canvas, this.renderState);
        canvas.restoreToCount(saveCount);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        // -1 reports no intrinsic size, so the drawable takes whatever bounds its host gives it.
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        LabelRenderer renderer = this.style;
        // Zero-width or zero-height bounds leave the previous layout, offset and ready flag
        // untouched.
        if (renderer != null && rect.width() > 0 && rect.height() > 0) {
            int width = rect.width();
            float f = this.density;
            // First pass uses a height of 0 so that measure can report the height the content
            // needs at this width.
            this.pathBuffer.update(f, f, width, 0);
            BatteryState2 state = this.renderState;
            state.charging = true;
            renderer.measure(this.pathBuffer, this.paints, state, this.measureResult);
            state.scale = this.measureResult.scale;
            // The measured height is rounded up, so 150.3 becomes 151, and the viewport is sized
            // again with it before prepare.
            int height = (int) ((float) Math.ceil(this.measureResult.height));
            this.pathBuffer.update(f, f, rect.width(), height);
            renderer.prepare(this.pathBuffer, this.paints, state);
            SpeedometerPalette speedometerPalette = this.colorScheme;
            if (speedometerPalette != null && this.style != null) {
                ColorTriple colors = renderer.resolveColors(speedometerPalette);
                int i = colors.primary;
                int i2 = colors.secondary;
                int i3 = colors.accent;
                TextRenderer textRenderer = this.paints;
                textRenderer.primaryPaint.setColor(i);
                textRenderer.secondaryPaint.setColor(i2);
                textRenderer.accentPaint.setColor(i3);
                renderer.applyPalette(speedometerPalette);
            }
            // Float division centres the content: bounds height 200 and measured height 151 give
            // an offset of 24.5.
            this.verticalOffset = (float) ((rect.height() - height) / 2.0f);
            this.ready = true;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
