package unnamed;

import com.prilanix.batterymeter.services.BatteryService$Worker$UploadSessionCoroutine;

import java.util.List;

public interface BatteryStatsRepository {
    Object deleteSession(SessionEntity sessionEntity, BatteryService$Worker$UploadSessionCoroutine continuation);

    /**
     * getAll returns synchronously, while the other methods take a continuation.
     */
    List getAll();

    Object loadSessions(long j, LoadSessionsContinuation continuation);

    Object saveSession(BatteryService$Worker$UploadSessionCoroutine uploadSessionCoroutine);

    Object updateSession(long j, DeleteSessionFromDatabase deleteSessionFromDatabase);
}
