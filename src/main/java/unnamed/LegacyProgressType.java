package unnamed;

/** Border/shape variants of the legacy speedometer; ChargingMeterHost sizes the gauge by ordinal. */
public enum LegacyProgressType {
    DEFAULT, IOS_LIKE, THICK_PROGRESS, DASHED_DEFAULT, DASHED_IOS_LIKE, DASHED_THICK_PROGRESS, NO_BORDER
}
