package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;

import java.util.List;

public final class BatteryStateTracker implements FailureHandler, ValueSupplier {
    /** The tracker of the charge and discharge anchors; its lock also guards anchor writes. */
    public static final BatteryStateTracker CHARGE_COUNTER = new BatteryStateTracker(0);
    public static CallbackHandle callback;
    public static final BatteryStateTracker TYPE_ONE = new BatteryStateTracker(1);
    public static final BatteryStateTracker TYPE_TWO = new BatteryStateTracker(2);
    public static final BatteryStateTracker TYPE_EIGHT = new BatteryStateTracker(8);
    public static final BatteryStateTracker TYPE_NINE = new BatteryStateTracker(9);
    public final int type;

    public BatteryStateTracker(int type) {
        this.type = type;
    }

    public static void checkNotNull(Object value, String message) {
        if (value != null) {
            return;
        }
        NullChecks.fail(message);
    }

    /**
     * The factor scales the existing alpha as a fraction of 255. Multiplying first keeps
     * precision: alpha 200 with factor 128 gives 25600 / 255 = 100.
     */
    public static int scaleAlpha(int color, int factor) {
        return ColorBlend.withAlpha(color, Color.alpha(color) * factor / 255);
    }

    public static final Binding createBinding(BindingSource source, BindingScope scope, Mapper primary, Mapper fallback) {
        // A null fallback is replaced with a default mapper over the source.
        Mapper mapper = fallback == null ? new DefaultMapper(0, source) : fallback;
        return new Binding<>(scope, primary, mapper, new BindingFlag(1));
    }

    /**
     * When no writer is found, the value's class is read for the report, so the value must be
     * non-null on that path.
     */
    public static final ValueWriter requireWriter(PolymorphicResolver resolver, OutputTarget target, Object value) {
        ValueWriter writer = resolver.findWriter(target, value);
        if (writer == null) {
            UnregisteredType.fail(value.getClass());
            throw null;
        }
        return writer;
    }

    public static int resolveColor(Context context, int attr, int fallback) {
        Integer color = resolveColorOrNull(context, attr);
        if (color != null) {
            return color;
        }
        return fallback;
    }

    public static Integer resolveColorOrNull(Context context, int attr) {
        TypedValue value = ThemeAttrs.resolve(context.getTheme(), attr);
        if (value != null) {
            return colorFromTypedValue(context, value);
        }
        return null;
    }

    /**
     * A resource id takes precedence over inline data. Inline data of 0 yields null here, while
     * colorFromTypedValue returns 0 for the same value.
     */
    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue value = ThemeAttrs.resolve(context.getTheme(), attr);
        if (value != null) {
            int resourceId = value.resourceId;
            if (resourceId != 0) {
                return ColorLists.get(context, resourceId);
            }
            int data = value.data;
            if (data != 0) {
                return ColorStateList.valueOf(data);
            }
        }
        return null;
    }

    public static final String identityHex(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    /**
     * The alpha argument is a fraction of the overlay's own alpha, rounded: overlay alpha 255 with
     * 0.5 gives 128, and that overlay is then composited over the base.
     */
    public static int layer(float alpha, int base, int overlay) {
        return ColorBlend.composite(ColorBlend.withAlpha(overlay, Math.round(Color.alpha(overlay) * alpha)), base);
    }

    public static int colorFromTypedValue(Context context, TypedValue value) {
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return context.getColor(resourceId);
        }
        return value.data;
    }

    /**
     * Dispatched instances use their own toString. For others, toString may throw; the failure is
     * captured and the class name is used instead.
     */
    public static final String toDebugString(Resumable resumable) {
        if (resumable instanceof DispatchedResumable) {
            return ((DispatchedResumable) resumable).toString();
        }
        Object text;
        try {
            text = resumable + "@" + identityHex(resumable);
        } catch (Throwable e) {
            text = new Outcome.Failure(e);
        }
        // Falls back to the class name when toString() itself failed
        return (String) (Outcome.exceptionOrNull(text) != null
                ? new StringBuilder(resumable.getClass().getName()).append('@').append(identityHex(resumable)).toString() : text);
    }

    /**
     * Rethrows the failure as is, without wrapping, so callers see the original throwable.
     */
    @Override
    public Object handle(HandledFailure failure) {
        try {
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Charging wins when both anchors exist. Each call recomputes both snapshots and may store
     * updated anchors.
     */
    public synchronized BatteryState getState() {
        if (getChargeSnapshot() == null) {
            if (getDischargeSnapshot() == null) return null;
            return BatteryState.DISCHARGING;
        }
        return BatteryState.CHARGING;
    }

    /**
     * Only the first call writes a new anchor, always marked approximate; later calls only fill in
     * a start level that is still negative, and never move the start time.
     */
    public synchronized void recordChargeAnchor(long wallMs, int level, long monoMs) {
        BatteryPrefs batteryPrefs = BatteryPrefs.INSTANCE;
        AnchorSnapshot existing = batteryPrefs.getChargeAnchor();

        if (existing == null) {
            SharedPreferences prefs = BatteryPrefs.prefs;
            if (prefs == null) {
                // The preferences must be set up before the first anchor is recorded, or this
                // throws.
                LateInitChecks.throwUninitialized("mPref");
                throw null;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("charge_anchor_wall_ms", wallMs);
            editor.putLong("charge_anchor_mono_ms", monoMs);
            editor.putInt("charge_anchor_start_level", level);
            editor.putBoolean("charge_anchor_approximate", true);
            editor.apply();
        } else if (existing.startLevel < 0) {
            batteryPrefs.setChargeAnchor(AnchorSnapshot.withStartLevel(existing, level));
        }
    }

    public synchronized void recordDischargeAnchor(long wallMs, int level, long monoMs) {
        BatteryPrefs batteryPrefs = BatteryPrefs.INSTANCE;
        AnchorSnapshot existing = batteryPrefs.getDischargeAnchor();

        if (existing == null) {
            SharedPreferences prefs = BatteryPrefs.prefs;
            if (prefs == null) {
                LateInitChecks.throwUninitialized("mPref");
                throw null;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("discharge_anchor_wall_ms", wallMs);
            editor.putLong("discharge_anchor_mono_ms", monoMs);
            editor.putInt("discharge_anchor_start_level", level);
            editor.putBoolean("discharge_anchor_approximate", true);
            editor.apply();
        } else if (existing.startLevel < 0) {
            batteryPrefs.setDischargeAnchor(AnchorSnapshot.withStartLevel(existing, level));
        }
    }

    public synchronized ChargingSnapshot getChargeSnapshot() {
        DurationResult durResult;

        AnchorSnapshot anchor = BatteryPrefs.INSTANCE.getChargeAnchor();
        if (anchor == null) durResult = null;
        else {
            durResult = DurationCalculator.compute(
                    anchor,
                    SystemClock.elapsedRealtime(),
                    System.currentTimeMillis(),
                    BatteryState.CHARGING
            );

            AnchorSnapshot newAnchor = durResult.nextAnchor;
            if (newAnchor != null) BatteryPrefs.INSTANCE.setChargeAnchor(newAnchor);
        }
        // The anchor is read again because compute may have stored a replacement, and the start
        // time and level must come from the stored copy.
        if (durResult == null) return null;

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

    public synchronized DischargeSnapshot getDischargeSnapshot() {
        DurationResult durResult;
        AnchorSnapshot anchor = BatteryPrefs.INSTANCE.getDischargeAnchor();

        if (anchor == null) durResult = null;
        else {
            durResult = DurationCalculator.compute(
                    anchor,
                    SystemClock.elapsedRealtime(),
                    System.currentTimeMillis(),
                    BatteryState.DISCHARGING
            );

            AnchorSnapshot newAnchor = durResult.nextAnchor;
            if (newAnchor != null) BatteryPrefs.INSTANCE.setDischargeAnchor(newAnchor);
        }
        // The anchor is read again because compute may have stored a replacement, and the start
        // time and level must come from the stored copy.
        if (durResult == null) return null;

        anchor = BatteryPrefs.INSTANCE.getDischargeAnchor();
        if (anchor == null) return null;

        return new DischargeSnapshot(
                durResult.elapsedMs,
                formatDuration(durResult),
                durResult.approximate,
                anchor.wallMs,
                anchor.startLevel < 0 ? null : anchor.startLevel
        );
    }

    /**
     * The methods called here lock the same monitor, so holding it keeps charge and discharge from
     * changing between the two reads.
     */
    public ActiveSession getSnapshot() {
        synchronized (this) {
            ChargingSnapshot charge =
                    getChargeSnapshot();

            if (charge == null) {
                DischargeSnapshot discharge =
                        getDischargeSnapshot();

                if (discharge == null) return null;

                return new ActiveSession(
                        BatteryState.DISCHARGING,
                        discharge.elapsedMs,
                        discharge.formatted,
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

    /**
     * Minutes are truncated: 59_999 ms gives "<1m" with no "~" even when approximate; 150_000 ms
     * gives 2 minutes, prefixed with "~" if approximate.
     */
    public static String formatDuration(DurationResult dur) {
        long min = dur.elapsedMs / 60_000;
        String dur2 = (min < 1) ? "<1m" : DurationText.ofMinutes((int) min);
        // Approximate durations of at least a minute are prefixed with "~"
        return (dur.approximate && dur.elapsedMs >= 60_000) ? "~" + dur2 : dur2;
    }

    /**
     * Type 8 returns the current value; every other type returns the current total truncated to
     * int.
     */
    @Override
    public Object supply() {
        switch (type) {
            case 8:
                {
                    List entries = StatsDefaults.ENTRIES;
                    return StatsProvider.SOURCE.get().currentValue();
                }
            default:
                {
                    List entries = StatsDefaults.ENTRIES;
                    return (int) StatsProvider.SOURCE.get().currentTotal();
                }
        }
    }

    /**
     * The cast to T is erased and never checked, so any throwable, checked or not, propagates
     * unchanged. Nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
