package unnamed;

/** Which share message the app share sends: the benchmark wattage, the health, or plain. */
public enum ShareKind {
    WATTS,
    HEALTH,
    PLAIN
}
