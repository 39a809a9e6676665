package unnamed;

/** State of a CCPowerEstimator estimate; anything but OK or DELAYED is served as a fallback. */
public enum EstimateState {
    CALIBRATING,
    OK,
    DELAYED,
    STALE,
    FALLBACK
}
