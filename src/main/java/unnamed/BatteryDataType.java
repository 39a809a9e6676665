package unnamed;

/** The battery value a tile or graph widget shows; the widget bases switch on the ordinal. */
public enum BatteryDataType {
    TEMPERATURE,
    VOLTAGE,
    CURRENT,
    POWER,
    HEALTH
}
