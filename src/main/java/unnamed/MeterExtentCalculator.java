/*
 * Measures how far a renderer's drawing reaches from the centre of a 400x400 off-screen bitmap and
 * turns that into a scale factor. The measured extent is cached per renderer class name.
 * computeScale reads the cache or calls measureExtent once, and any exception counts as extent 0,
 * which yields scale 1. All calls share one DrawState and one HashMap with no locking.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public final class MeterExtentCalculator {
    public static final MeterExtentCalculator INSTANCE = new MeterExtentCalculator();
    public static final HashMap<String, Float> extentCache = new HashMap<>();
    public static final DrawState sharedState = new DrawState();

    // Renders the meter off-screen and returns how far its opaque pixels reach from the centre,
    // in thousandths of the canvas size.
    public static float measureExtent(Renderer renderer, DrawPaints drawPaints, SpeedometerPalette speedometerPalette) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Dimensions dimensions = new Dimensions(400, 400, 1.0F);
        renderer.attach(dimensions, drawPaints);
        if (speedometerPalette != null) {
            drawPaints.setColors(speedometerPalette.primaryColor100, speedometerPalette.primaryColor60);
            renderer.applyPalette(speedometerPalette);
        }
        // Every measurement overwrites these same fields on the shared state.
        DrawState state = sharedState;
        state.valueText = "100.00%";
        state.metricText = "CHARGING";
        state.level = Angles.BatteryStatus.CHARGING;
        state.blinking = true;
        // Continuous renderers get 8 phases per progress value (0, 0.125, ..., 0.875), and others
        // get 1. The bitmap therefore accumulates every frame drawn at progress 0, 0.5 and 1.
        int n = renderer.isContinuous() ? 8 : 1;
        float[] positions = {0.0F, 0.5F, 1.0F};
        for (int i = 0; i < 3; ++i) {
            renderer.setProgress(state.progress = positions[i]);
            for (int j = 0; j < n; ++j) {
                state.phase = (float) j / n;
                renderer.draw(canvas, state);
            }
        }
        int[] pixels = new int[160000];
        // Pixels are copied out before recycle, because a recycled bitmap cannot be read.
        bitmap.getPixels(pixels, 0, 400, 0, 0, 400, 400);
        bitmap.recycle();
        float extent = 0.0F;
        int index = 0;
        for (int y = 0; y < 400; y++) {
            float dy = Math.abs(y - 199.5F);
            for (int x = 0; x < 400; x++) {
                // Alpha is the top byte, and a pixel counts as drawn at alpha 10 or more.
                if (pixels[index++] >>> 24 >= 10) {
                    // Uses the larger axis offset from the grid centre 199.5, so the extent is a
                    // square half-width. For example, x=399 at y=199 gives 199.5.
                    float distance = Math.max(Math.abs(x - 199.5F), dy);
                    if (distance > extent) {
                        extent = distance;
                    }
                }
            }
        }
        // Converts to thousandths of the canvas width. For example, 199.5 becomes 498.75 and 100
        // becomes 250.
        return extent * 1000.0F / 400.0F;
    }

    public static float computeScale(Renderer renderer, DrawPaints drawPaints, SpeedometerPalette speedometerPalette) {
        // The full class name, package included, is the cache key.
        String simpleName = renderer.getClass().getName();
        HashMap<String, Float> cache = extentCache;
        Number cached = (Float) cache.get(simpleName);
        float floatValue;
        if (cached != null) {
            floatValue = cached.floatValue();
        } else {
            Object result;
            try {
                result = measureExtent(renderer, drawPaints, speedometerPalette);
            } catch (Throwable e) {
                result = kotlin.ResultKt.createFailure(e);
            }
            Float fallback = 0.0F;
            // A failure becomes 0, and that 0 is cached too, so a failing renderer class is never
            // measured again.
            floatValue = ((Number) (result instanceof kotlin.Result.Failure ? fallback : result)).floatValue();
            cache.put(simpleName, floatValue);
            int n = simpleName.lastIndexOf('.');
            Log.d("MeterExtent",
                    (n != -1 ? simpleName.substring(n + 1, simpleName.length()) : simpleName) + " extent=" +
                    String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(floatValue)}, 1)) + "u scale=" +
                    String.format("%.2f",
                    Arrays.copyOf(new Object[]{Float.valueOf(floatValue > 0.0F ? kotlin.ranges.RangesKt.coerceIn(496.0F / floatValue, 0.6F, 1.8F)
                    : 1.0F)}, 1)));
        }
        // Zero means a failure or nothing drawn, and it gives scale 1 without dividing by zero.
        if (floatValue <= 0.0F) {
            return 1.0F;
        }
        // The scale is 496 divided by the extent, clamped to 0.6 through 1.8. Extent 248 gives
        // 2.0, clamped to 1.8. Extent 620 gives 0.8.
        return kotlin.ranges.RangesKt.coerceIn(496.0F / floatValue, 0.6F, 1.8F);
    }
}
