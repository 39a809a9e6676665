/*
 * Immutable set of eleven colors for a speedometer, built by the nested factory from stored
 * preferences. The factory picks an accent color, either from the battery status or from a stored
 * index into a color list. It derives a base color from that accent with the saved brightness,
 * then derives gradient stops, text, highlight, shadow and tint from those colors. Two helpers set
 * alpha and choose black or white for contrast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilanix.batterymeter.R;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SpeedometerPalette {
    public final int baseColor;
    public final int gradientEnd;
    public final int gradientMid;
    public final int gradientStart;
    public final int highlightColor;
    public final int primaryColor100;
    public final int primaryColor60;
    public final int shadowColor;
    public final int textColor;
    public final int textColorAlpha;
    public final int tintColor;

    public SpeedometerPalette(int baseColor, int gradientStart, int gradientMid, int gradientEnd, int primaryColor100, int primaryColor60, int textColor, int textColorAlpha, int highlightColor, int shadowColor, int tintColor) {
        this.baseColor = baseColor;
        this.gradientStart = gradientStart;
        this.gradientMid = gradientMid;
        this.gradientEnd = gradientEnd;
        this.primaryColor100 = primaryColor100;
        this.primaryColor60 = primaryColor60;
        this.textColor = textColor;
        this.textColorAlpha = textColorAlpha;
        this.highlightColor = highlightColor;
        this.shadowColor = shadowColor;
        this.tintColor = tintColor;
    }

    public static final class SpeedometerPaletteFactory {
        // Black or white, whichever contrasts more with the opaque color
        public static int contrastColor(int color) {
            // Contrast is measured on the opaque color; -1 is opaque white and -16777216 is opaque
            // black. On a tie, black is chosen.
            int solidColor = ColorUtils.setAlphaComponent(color, 255);
            double whiteRatio = ColorUtils.calculateContrast(-1, solidColor);
            double blackRatio = ColorUtils.calculateContrast(-16777216, solidColor);
            return blackRatio >= whiteRatio ? -16777216 : -1;
        }

        public static int withAlpha(int i, float f) {
            // The fraction is clamped to 0..1, scaled to 0..255 and truncated: 0.14 gives 35, 0.32
            // gives 81 and 0.22 gives 56.
            return ColorUtils.setAlphaComponent(i, (int) (RangesKt.coerceIn(f, 0.0f, 1.0f) * 255.0f));
        }

        public static SpeedometerPalette create(Context context, Angles.BatteryStatus status) {
            int baseColor;
            int accentColor;
            BatteryPrefs batteryPrefs = BatteryPrefs.INSTANCE;
            SharedPreferences sharedPreferences = BatteryPrefs.prefs;
            // BatteryPrefs.prefs must be set before this runs; otherwise an uninitialized-property
            // exception is thrown.
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            // Brightness defaults to 0 when unset. A negative value goes straight into baseColor
            // but is clamped to 0 further down.
            float brightness = sharedPreferences.getFloat("speedometer_brightness_v1", 0.0f);
            if (batteryPrefs.shouldShowUnlock()) {
                // A null status is treated as CHARGING.
                Angles.BatteryStatus referenceStatus = status == null ? Angles.BatteryStatus.CHARGING : status;
                // Ordinals 0 to 2 share green, 3 is amber and 4 is red. Any other ordinal throws.
                switch (referenceStatus.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                        accentColor = MaterialColors.harmonizeWithPrimary(context, context.getColor(R.color.stat_green));
                        break;
                    case 3:
                        accentColor = MaterialColors.harmonizeWithPrimary(context, context.getColor(R.color.stat_amber));
                        break;
                    case 4:
                        accentColor = MaterialColors.harmonizeWithPrimary(context, context.getColor(R.color.stat_red));
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                baseColor = BatteryUtils.getColorForValue(accentColor, brightness);
            } else {
                // The stored index is clamped to the list's range, so an out-of-range index picks
                // the first or last entry. An empty list would give the range 0..-1, and coerceIn
                // would throw.
                List<SessionRecord> list = BatteryUtils.speedometerColors;
                accentColor = context.getColor(list.get(RangesKt.coerceIn(BatteryPrefs.getLastQuirkIndex(), 0, list.size() - 1)).getStartLevel());
                SharedPreferences sharedPreferences2 = BatteryPrefs.prefs;
                if (sharedPreferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                    throw null;
                }
                baseColor = BatteryUtils.getColorForValue(accentColor, sharedPreferences2.getFloat("speedometer_brightness_v1", 0.0f));
                accentColor = context.getColor(list.get(RangesKt.coerceIn(BatteryPrefs.getLastQuirkIndex(), 0, list.size() - 1)).getStartLevel());
            }
            float f = brightness;
            if (f < 0.0f) {
                f = 0.0f;
            }
            // Only this second derived color uses the brightness clamped at 0. With brightness
            // -0.2, baseColor uses -0.2 and baseColor2 uses 0.
            int baseColor2 = BatteryUtils.getColorForValue(accentColor, f);
            // gradientStart and gradientMid are baseColor2 at 14% and 32% alpha, and gradientEnd
            // is baseColor at 22%. Text is the contrast color of baseColor, opaque and at alpha
            // 190. Highlight and shadow shift baseColor by 0.16 and -0.3, and tint is primary_100
            // at alpha 13.
            return new SpeedometerPalette(baseColor, withAlpha(baseColor2, 0.14f), withAlpha(baseColor2, 0.32f), withAlpha(baseColor, 0.22f), context.getColor(R.color.speedometer_primary_100), context.getColor(R.color.speedometer_primary_60), contrastColor(baseColor), ColorUtils.setAlphaComponent(contrastColor(baseColor), 190), BatteryUtils.getColorForValue(baseColor, 0.16f), BatteryUtils.getColorForValue(baseColor, -0.3f), ColorUtils.setAlphaComponent(context.getColor(R.color.speedometer_primary_100), 13));
        }
    }
}
