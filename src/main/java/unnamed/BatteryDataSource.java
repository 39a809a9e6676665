package unnamed;

/**
 * The discharge_detail table (AppDatabase.appDrainDao()), keyed by the discharge session's start
 * time. Every method blocks, so callers run them off the main thread.
 */
public interface BatteryDataSource {
    /**
     * Times are start times in epoch milliseconds. Deletes the session that started then.
     */
    void awaitInterval(long mills);

    // The session that started at the given time, or null.
    BatteryQuery awaitTimeout(long mills);

    // Keeps the 200 newest sessions and deletes the rest.
    void emitState();

    // Stores the session, replacing one with the same start time.
    void fetchBatteryData(BatteryQuery query);

}
