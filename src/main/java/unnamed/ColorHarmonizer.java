package unnamed;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

import java.util.HashMap;

/**
 * Shifts a fixed status colour toward the theme's primary colour so it sits with dynamic colours.
 * Results are kept per (colour, primary) pair.
 */
public final class ColorHarmonizer {
    public static final HashMap<Long, Integer> cache = new HashMap<>();

    public static int harmonize(Context context, int color) {
        int primary = MaterialColors.getColor(context, androidx.appcompat.R.attr.colorPrimary, color);
        long key = ((long) color << 32) | (primary & 0xFFFFFFFFL);
        Integer cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        int result = MaterialColors.harmonize(color, primary);
        cache.put(key, result);
        return result;
    }
}
