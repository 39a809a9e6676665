/*
 * Repository over a Room database in which each method wraps its work in a small function object
 * and runs it through DBUtil.performBlocking. The read methods cast the returned object to the
 * type they promise; the write methods ignore it. deleteSession passes this DAO into its function,
 * which gives that function access to these fields.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

public final class SessionDetailDao implements BatteryStatsRepository {
   public final SessionDetailInsertAdapter insertionAdapter;
    public final RoomDatabase database;

   public SessionDetailDao(final RoomDatabase __db) {
      this.database = __db;
      // Each DAO instance builds its own insert adapter.
      this.insertionAdapter = new SessionDetailInsertAdapter();
   }

   @Override
   public SessionEntity loadSessions(final long startTime) {
      final SessionDetailQuery _function = new SessionDetailQuery(startTime);
      // Reads pass (true, false) to DBUtil while every modifying method passes (false, true); keep
      // that pairing when adding queries.
      return (SessionEntity) DBUtil.performBlocking(this.database, true, false, _function);
   }

   @Override
   public void saveSession() {
      final SaveSessionFunction _function = new SaveSessionFunction();
      // saveSession takes no argument, so what it writes is decided entirely inside
      // SaveSessionFunction.
      DBUtil.performBlocking(this.database, false, true, _function);
   }

   @Override
   public void updateSession(final long startTime) {
      // The update is identified only by the startTime passed in.
      final UpdateSessionFunction _function = new UpdateSessionFunction(startTime);
      DBUtil.performBlocking(this.database, false, true, _function);
   }

   @Override
   public List<SessionEntity> getAll() {
      final SessionQueryFunction _function = new SessionQueryFunction(0);
      return (List) DBUtil.performBlocking(this.database, true, false, _function);
   }

   @Override
   public void deleteSession(final SessionEntity sessionEntity) {
      final DeleteSessionFunction _function = new DeleteSessionFunction(this, sessionEntity);
      DBUtil.performBlocking(this.database, false, true, _function);
   }

}
