/*
 * Blends two packed ARGB integers for Android property animations. Each color channel is unpacked
 * to 0..1, raised to the power 2.2, combined with the fraction through
 * KeyProtoAdapter.scaleAndShift, raised to 1/2.2 and repacked. Alpha skips both power steps.
 */
package unnamed;

import android.animation.TypeEvaluator;

/**
 * Interpolates between two ARGB colors. The color channels are blended in linear (gamma 2.2)
 * space, the alpha channel directly.
 */
public final class ArgbGammaEvaluator implements TypeEvaluator {
    public static Integer evaluateGammaArgb(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        // The unsigned shift and mask isolate the top byte, so a negative int (alpha above 127)
        // still yields 0..255; dividing by 255 maps it to 0..1.
        float alpha1 = (((float) ((start >>> 24) & 255)) * 1.0F) / 255.0F;
        int end = endValue;
        float alpha2 = (((float) ((end >>> 24) & 255)) * 1.0F) / 255.0F;
        // Example: a red byte of 128 gives 128/255 ≈ 0.502, and 0.502 to the power 2.2 ≈ 0.220.
        float red1 = powf((((float) ((start >>> 16) & 255)) * 1.0F) / 255.0F, 2.2);
        float green1 = powf((((float) ((start >>> 8) & 255)) * 1.0F) / 255.0F, 2.2);
        float blue1 = powf((((float) (start & 255)) * 1.0F) / 255.0F, 2.2);

        float red2 = powf((((float) ((end >>> 16) & 255)) * 1.0F) / 255.0F, 2.2);
        float green2 = powf((((float) ((end >>> 8) & 255)) * 1.0F) / 255.0F, 2.2);
        float blue2 = powf((((float) (end & 255)) * 1.0F) / 255.0F, 2.2);

        float a = KeyProtoAdapter.scaleAndShift(alpha2, alpha1, fraction, alpha1);
        float r = KeyProtoAdapter.scaleAndShift(red2, red1, fraction, red1);
        float g = KeyProtoAdapter.scaleAndShift(green2, green1, fraction, green1);
        float b = KeyProtoAdapter.scaleAndShift(blue2, blue1, fraction, blue1);

        // 0.4545... is 1/2.2 and undoes the earlier power: 0.220 comes back to about 0.502, and
        // times 255 gives about 128.
        float r2 = powf(r, 0.45454545454545453) * 255.0f;
        float g2 = powf(g, 0.45454545454545453) * 255.0f;
        float b2 = powf(b, 0.45454545454545453) * 255.0f;

        return Integer.valueOf((Math.round(a * 255.0f) << 24) |
            (Math.round(r2) << 16) |
            (Math.round(g2) << 8) |
            Math.round(b2));
    }

    @Override
    public final Object evaluate(float f, Object value, Object value2) {
        // Both values must be Integer; any other type fails the cast with ClassCastException.
        return evaluateGammaArgb(f, (Integer)value, (Integer)value2);
    }

    private static float powf(float base, double exponent) {
        return (float) Math.pow(base, exponent);
    }
}
