package unnamed;

/** The details header's monitoring controls besides "turn on". */
public interface HeaderListener {
    /** The user dismissed the "turn on monitoring" hint. */
    void onDismissHint();

    /** Pause on the monitoring status. */
    void onPauseMonitoring();
}
