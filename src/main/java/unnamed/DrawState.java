package unnamed;

/** What a Renderer draws: the needle position, texts and status of the last pushed reading. */
public final class DrawState {
    /** Needle position, 0..1. */
    public float progress;
    public Angles.BatteryStatus level = Angles.BatteryStatus.DISCHARGING;
    /** The status dot blinks (while charging). */
    public boolean blinking;
    /** Large value text, from the scale and progress. */
    public String valueText = "";
    /** Text under the value: the status or the unit. */
    public String metricText = "";
    public boolean animationsDisabled;
    /** Resting screen: glow and motion effects are left out. */
    public boolean resting;
    /** Animation phase of continuous styles, 0..1. */
    public float phase;

    // --- render ---
    /** The phase runs (animations are on), so pulsing effects follow it. */
    public boolean isPulsing() {
        return !animationsDisabled;
    }
}
