/*
 * Measures how long the device has been charging or discharging. It reads the anchors stored in
 * BatteryPrefs and passes each one, with the current monotonic and wall clocks, to
 * DurationCalculator. Any replacement anchor that comes back is written back to the prefs, and the
 * result is wrapped in a ChargingSnapshot or ActiveSession with a formatted label. Charging always
 * wins: getState and getSnapshot look at the charge anchor first and fall back to discharge only
 * when there is no charge snapshot. The static helpers resolve theme colors and blend alpha, and
 * they do not touch the anchor state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BatteryStateTracker {
    /** The tracker of the charge and discharge anchors; its lock also guards anchor writes. */
    public static final BatteryStateTracker CHARGE_COUNTER = new BatteryStateTracker(0);
    public static final BatteryStateTracker TYPE_ONE = new BatteryStateTracker(1);
    public static final BatteryStateTracker TYPE_TWO = new BatteryStateTracker(2);
    public static final BatteryStateTracker TYPE_EIGHT = new BatteryStateTracker(8);
    public static final BatteryStateTracker TYPE_NINE = new BatteryStateTracker(9);
    /**
     * Set only by the constructor. The constants pass 0, 1, 2, 8 and 9, and no method in this
     * class reads it.
     */
    public final int type;

    public BatteryStateTracker(int type) {
        this.type = type;
    }

    /**
     * Returns silently for any non-null value. For null it throws a NullPointerException that
     * carries the caller's message.
     */
    public static void checkNotNull(Object value, String message) {
        if (value != null) {
            return;
        }
        throw new NullPointerException(message);
    }

    /**
     * Multiplies the existing alpha by factor/255, so factor is meant to be 0–255. For example,
     * alpha 200 with factor 128 gives 25600/255, which integer division truncates to 100.
     */
    public static int scaleAlpha(int color, int factor) {
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * factor / 255);
    }

    /**
     * Returns the fallback only when the attribute does not resolve in the context's theme.
     */
    public static int resolveColor(Context context, int attr, int fallback) {
        Integer color = resolveColorOrNull(context, attr);
        if (color != null) {
            return color;
        }
        return fallback;
    }

    public static Integer resolveColorOrNull(Context context, int attr) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value != null) {
            return colorFromTypedValue(context, value);
        }
        return null;
    }

    /**
     * A resource reference is loaded as a full state list. Otherwise a raw color in data becomes a
     * single-color list. A data value of 0 is treated as unset, so it yields null, just like an
     * unresolved attribute.
     */
    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value != null) {
            int resourceId = value.resourceId;
            if (resourceId != 0) {
                return ContextCompat.getColorStateList(context, resourceId);
            }
            int data = value.data;
            if (data != 0) {
                return ColorStateList.valueOf(data);
            }
        }
        return null;
    }

    public static final String identityHex(Object value) {
        // Uses the identity hash, so the result does not depend on any overridden hashCode.
        return Integer.toHexString(System.identityHashCode(value));
    }

    public static int layer(float alpha, int base, int overlay) {
        // Scales the overlay's own alpha by the fraction and rounds it before compositing over
        // base. For example, an opaque overlay at 0.5 gets alpha round(127.5) = 128.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha)), base);
    }

    public static int colorFromTypedValue(Context context, TypedValue value) {
        // A non-zero resourceId means the attribute points at a color resource, which getColor
        // resolves for the current configuration. Otherwise the inline color is in data.
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return context.getColor(resourceId);
        }
        return value.data;
    }

    /**
     * This is not a pure read. Each snapshot call can persist a replacement anchor, and a
     * discharge snapshot is computed only when no charge snapshot exists.
     */
    public synchronized BatteryState getState() {
        if (getChargeSnapshot() == null) {
            if (getDischargeSnapshot() == null) return null;
            return BatteryState.DISCHARGING;
        }
        return BatteryState.CHARGING;
    }

    /**
     * The first anchor wins. A later call never moves an existing anchor, so the measured duration
     * is not reset. The call only fills in the start level when the stored one is negative,
     * meaning unknown.
     */
    public synchronized void recordChargeAnchor(long wallMs, int level, long monoMs) {
        BatteryPrefs batteryPrefs = BatteryPrefs.INSTANCE;
        BatteryAnchor existing = batteryPrefs.getChargeAnchor();

        if (existing == null) {
            SharedPreferences prefs = BatteryPrefs.prefs;
            if (prefs == null) {
                // An uninitialized prefs store throws the uninitialized-property exception named
                // after mPref. The following throw is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("charge_anchor_wall_ms", wallMs);
            editor.putLong("charge_anchor_mono_ms", monoMs);
            editor.putInt("charge_anchor_start_level", level);
            // A freshly recorded anchor is always flagged as approximate.
            editor.putBoolean("charge_anchor_approximate", true);
            editor.apply();
        } else if (existing.startLevel < 0) {
            batteryPrefs.setChargeAnchor(BatteryAnchor.withStartLevel(existing, level));
        }
    }

    /**
     * Same rules as recordChargeAnchor, applied to the discharge keys and accessors.
     */
    public synchronized void recordDischargeAnchor(long wallMs, int level, long monoMs) {
        BatteryPrefs batteryPrefs = BatteryPrefs.INSTANCE;
        BatteryAnchor existing = batteryPrefs.getDischargeAnchor();

        if (existing == null) {
            SharedPreferences prefs = BatteryPrefs.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("discharge_anchor_wall_ms", wallMs);
            editor.putLong("discharge_anchor_mono_ms", monoMs);
            editor.putInt("discharge_anchor_start_level", level);
            editor.putBoolean("discharge_anchor_approximate", true);
            editor.apply();
        } else if (existing.startLevel < 0) {
            batteryPrefs.setDischargeAnchor(BatteryAnchor.withStartLevel(existing, level));
        }
    }

    public synchronized ChargingSnapshot getChargeSnapshot() {
        DurationResult durResult;

        BatteryAnchor anchor = BatteryPrefs.INSTANCE.getChargeAnchor();
        if (anchor == null) durResult = null;
        else {
            durResult = DurationCalculator.compute(
                    anchor,
                    SystemClock.elapsedRealtime(),
                    System.currentTimeMillis(),
                    BatteryState.CHARGING
            );

            BatteryAnchor newAnchor = durResult.nextAnchor;
            // The calculator may return an updated anchor. It is saved before the snapshot is
            // built, so the next call starts from it.
            if (newAnchor != null) BatteryPrefs.INSTANCE.setChargeAnchor(newAnchor);
        }
        if (durResult == null) return null;

        // The anchor is read again so that wallMs and startLevel come from any anchor just stored,
        // not the stale one passed to compute.
        anchor = BatteryPrefs.INSTANCE.getChargeAnchor();
        if (anchor == null) return null;

        return new ChargingSnapshot(
                durResult.elapsedMs,
                formatDuration(durResult),
                durResult.approximate,
                anchor.wallMs,
                anchor.startLevel < 0 ? null : anchor.startLevel
        );
    }

    public synchronized ChargingSnapshot getDischargeSnapshot() {
        DurationResult durResult;
        BatteryAnchor anchor = BatteryPrefs.INSTANCE.getDischargeAnchor();

        if (anchor == null) durResult = null;
        else {
            durResult = DurationCalculator.compute(
                    anchor,
                    SystemClock.elapsedRealtime(),
                    System.currentTimeMillis(),
                    BatteryState.DISCHARGING
            );

            BatteryAnchor newAnchor = durResult.nextAnchor;
            // Saves the calculator's replacement discharge anchor, as in getChargeSnapshot.
            if (newAnchor != null) BatteryPrefs.INSTANCE.setDischargeAnchor(newAnchor);
        }
        if (durResult == null) return null;

        // Reads the anchor again for the same reason as in getChargeSnapshot.
        anchor = BatteryPrefs.INSTANCE.getDischargeAnchor();
        if (anchor == null) return null;

        return new ChargingSnapshot(
                durResult.elapsedMs,
                formatDuration(durResult),
                durResult.approximate,
                anchor.wallMs,
                anchor.startLevel < 0 ? null : anchor.startLevel
        );
    }

    public ActiveSession getSnapshot() {
        // Both snapshot calls re-enter this same monitor. Holding it across them means the choice
        // between charging and discharging is made in one locked pass.
        synchronized (this) {
            ChargingSnapshot charge =
                    getChargeSnapshot();

            if (charge == null) {
                ChargingSnapshot discharge =
                        getDischargeSnapshot();

                if (discharge == null) return null;

                return new ActiveSession(
                        BatteryState.DISCHARGING,
                        discharge.elapsedMs,
                        discharge.label,
                        discharge.approximate,
                        discharge.startedAtWallMs,
                        discharge.startLevel
                );
            }

            return new ActiveSession(
                    BatteryState.CHARGING,
                    charge.elapsedMs,
                    charge.label,
                    charge.approximate,
                    charge.startedAtWallMs,
                    charge.startLevel
            );
        }
    }

    public static String formatDuration(DurationResult dur) {
        // Elapsed time is truncated to whole minutes before formatting. For example, 150000 ms
        // gives 2 minutes, so the formatter receives 120000. Anything under 60000 ms becomes "<1m"
        // and never gets the tilde.
        long min = dur.elapsedMs / 60_000;
        String dur2 = (min < 1) ? "<1m" : DurationFormatter.INSTANCE.format(min * 60_000L);
        // Approximate durations of at least a minute are prefixed with "~"
        return (dur.approximate && dur.elapsedMs >= 60_000) ? "~" + dur2 : dur2;
    }
}
