package unnamed;

/**
 * A legacy speedometer style as BatteryUtils.speedometerStyles lists it: its shape, its preview
 * picture, whether it is a pro style and its day-unlock id (the same values as the legacy entries
 * of ProgressStyles).
 */
public final class SpeedometerStyle {
    public final LegacyProgressType shape;
    public final int iconRes;
    public final boolean premium;
    public final int unlockId;

    public SpeedometerStyle(LegacyProgressType shape, int iconRes, boolean premium, int unlockId) {
        this.shape = shape;
        this.iconRes = iconRes;
        this.premium = premium;
        this.unlockId = unlockId;
    }
}
