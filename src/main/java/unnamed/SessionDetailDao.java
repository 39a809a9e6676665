package unnamed;

import com.prilanix.batterymeter.services.BatteryService;

import java.util.List;

public final class SessionDetailDao implements BatteryStatsRepository {
   public final SessionDetailInsertAdapter insertionAdapter;
    public final l63 database;

   public SessionDetailDao(final l63 __db) {
      this.database = __db;
      this.insertionAdapter = new SessionDetailInsertAdapter(25);
   }

   @Override
   public Object loadSessions(final long startTime, final nr3 $completion) {
      final LoadSessionsFunction _function = new LoadSessionsFunction(startTime);
      // Reads pass (true, false) to tl0 while every modifying method passes (false, true); keep
      // that pairing when adding queries.
      return tl0.d($completion, _function, this.database, true, false);
   }

   @Override
   public Object saveSession(final BatteryService.SessionRecorder.UploadSessionCoroutine $completion) {
      final SaveSessionFunction _function = new SaveSessionFunction();
      final Object result = tl0.d($completion, _function, this.database, false, true);
      // A suspended marker is handed back untouched so the caller can resume later; any other
      // result is dropped and b24.a is returned instead.
      return result == uh0.COROUTINE_SUSPENDED ? result : b24.a;
   }

   @Override
   public Object updateSession(final long startTime, final SessionRepository.DeleteSessionJob.DeleteSessionFromDatabase $completion) {
      final UpdateSessionFunction _function = new UpdateSessionFunction(startTime);
      final Object result = tl0.d($completion, _function, this.database, false, true);
      return result == uh0.COROUTINE_SUSPENDED ? result : b24.a;
   }

   @Override
   public List getAll() {
      final SessionQueryFunction _function = new SessionQueryFunction(0);
      // Blocking call that returns the list directly, with no continuation.
      return (List) tl0.b(this.database, true, false, _function);
   }

   @Override
   public Object deleteSession(final SessionDetailItem sessionEntity, final BatteryService.SessionRecorder.UploadSessionCoroutine $completion) {
      final DeleteSessionFunction _function = new DeleteSessionFunction(this, sessionEntity);
      final Object result = tl0.d($completion, _function, this.database, false, true);
      return result == uh0.COROUTINE_SUSPENDED ? result : b24.a;
   }

}
