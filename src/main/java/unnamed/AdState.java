package unnamed;

/** Load state of one splash ad. */
public enum AdState {
    PENDING,
    LOADED,
    FAILED
}
