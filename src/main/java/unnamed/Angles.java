package unnamed;

/**
 * What the charging meter shows for one reading: the battery status, the value on the gauge and
 * its scale, and the unit under it. {@link #resolve} builds it from the service's readings and
 * the meter settings; the charging screen and the Design preview both use it.
 */
public final class Angles {

    /** Ordinals 0-2 are the green states, 3 amber and 4 red (see SpeedometerPalette). */
    public enum BatteryStatus { FULL, FAST_CHARGING, CHARGING, PLUGGED_IN, DISCHARGING }

    public enum BatteryUnit { NONE, MA, WATT }

    /** How the gauge value reads: a percentage with its own text, or a number against a maximum. */
    public abstract static class Scale {
        public static final class Percent extends Scale {
            public final String format;

            public Percent(String format) {
                this.format = format;
            }
        }

        public static final class Absolute extends Scale {
            public final int value;
            public final int max;
            public final boolean negative;
            public final String format;

            public Absolute(int value, int max, boolean negative, String format) {
                this.value = value;
                this.max = max;
                this.negative = negative;
                this.format = format;
            }
        }
    }

    public static final class Snapshot {
        public final BatteryStatus status;
        /** Needle position, 0..1. */
        public final float fraction;
        public final Scale scale;
        /** The status dot blinks while charging. */
        public final boolean blinking;
        public final boolean commaSeparated;
        /** The label under the value is the status name (level mode) rather than the unit. */
        public final boolean showStatus;
        public final BatteryUnit unit;
        public final boolean active;

        public Snapshot(BatteryStatus status, float fraction, Scale scale, boolean blinking, boolean commaSeparated,
                        boolean showStatus, BatteryUnit unit, boolean active) {
            this.status = status;
            this.fraction = fraction;
            this.scale = scale;
            this.blinking = blinking;
            this.commaSeparated = commaSeparated;
            this.showStatus = showStatus;
            this.unit = unit;
            this.active = active;
        }
    }

    /** Power at or above this many watts while charging reads as fast charging. */
    public static final double FAST_CHARGING_WATTS = 10.0;

    /**
     * levelMode shows the level (percentage with levelText in the centre); otherwise powerMode shows
     * watts against powerMax100 / 100, else the current in mA against currentMax. plugged without
     * charging is PLUGGED_IN (plugged in, or battery protection).
     */
    public static Snapshot resolve(boolean levelMode, boolean powerMode, float level, String levelText, int currentMa,
                                   double watts, int currentMax, int powerMax100, boolean charging, boolean plugged) {
        BatteryStatus status;
        if (charging) {
            if (level >= 100f) status = BatteryStatus.FULL;
            else if (Math.abs(watts) >= FAST_CHARGING_WATTS) status = BatteryStatus.FAST_CHARGING;
            else status = BatteryStatus.CHARGING;
        } else if (plugged) {
            status = level >= 100f ? BatteryStatus.FULL : BatteryStatus.PLUGGED_IN;
        } else {
            status = BatteryStatus.DISCHARGING;
        }
        if (levelMode) {
            float fraction = Math.max(0f, Math.min(1f, level / 100f));
            return new Snapshot(status, fraction, new Scale.Percent(levelText), charging, false, true, BatteryUnit.NONE, charging);
        }
        if (powerMode) {
            int max = Math.max(1, powerMax100 / 100);
            int value = (int) Math.round(Math.abs(watts));
            float fraction = (float) Math.min(1.0, Math.abs(watts) / max);
            return new Snapshot(status, fraction, new Scale.Absolute(value, max, watts < 0, String.format("%.1f", Math.abs(watts))),
                    charging, false, false, BatteryUnit.WATT, charging);
        }
        int max = Math.max(1, currentMax);
        int value = Math.abs(currentMa);
        float fraction = Math.min(1f, value / (float) max);
        return new Snapshot(status, fraction, new Scale.Absolute(value, max, currentMa < 0, String.valueOf(value)),
                charging, false, false, BatteryUnit.MA, charging);
    }

    /** Spoken form of the gauge value, e.g. "57%" or "1500 of 3000". */
    public static String describe(Scale scale, float fraction) {
        if (scale instanceof Scale.Percent) {
            String text = ((Scale.Percent) scale).format;
            return text != null ? text : Math.round(fraction * 100f) + "%";
        }
        Scale.Absolute a = (Scale.Absolute) scale;
        return (a.negative ? "-" : "") + a.value + " of " + a.max;
    }
}
