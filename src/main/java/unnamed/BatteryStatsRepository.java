package unnamed;

import java.util.List;

/**
 * The session_detail table (AppDatabase.chargeDao()). Every method blocks, so callers run them off
 * the main thread.
 */
public interface BatteryStatsRepository {
    /**
     * Despite its name, this stores the session: it inserts the row, replacing one with the same
     * start time.
     */
    void deleteSession(SessionEntity sessionEntity);

    // The 200 newest sessions, newest first.
    List<SessionEntity> getAll();

    // The session that started at the given time, or null.
    SessionEntity loadSessions(long j);

    // Keeps the 200 newest sessions and deletes the rest.
    void saveSession();

    // Deletes the session that started at the given time.
    void updateSession(long j);
}
