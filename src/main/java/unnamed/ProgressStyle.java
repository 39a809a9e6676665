package unnamed;

/**
 * One charging-meter style. A style with a legacy type is drawn by the legacy speedometer; the
 * others by the renderer registered under its id in MeterStyles. A style that requires unlock is
 * only used when premium or unlocked for a day under unlockId.
 */
public final class ProgressStyle {
    public final String id;
    public final LegacyProgressType borderStyle;
    public final boolean requiresUnlock;
    public final int unlockId;

    public ProgressStyle(String id, LegacyProgressType borderStyle, boolean requiresUnlock, int unlockId) {
        this.id = id;
        this.borderStyle = borderStyle;
        this.requiresUnlock = requiresUnlock;
        this.unlockId = unlockId;
    }

    public boolean isLegacy() {
        return borderStyle != null;
    }

    /** A renderer style with no renderer registered is not offered. */
    public boolean isHidden() {
        return !isLegacy() && !MeterStyles.styleRenderers.containsKey(id);
    }
}
