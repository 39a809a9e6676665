/*
 * Room insert adapter for session_detail rows. OR REPLACE means an insert that hits a uniqueness
 * conflict replaces the existing row instead of failing.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class SessionDetailInsertAdapter extends EntityInsertAdapter<SessionEntity> {


   @Override
   public final String createQuery() {
      return "INSERT OR REPLACE INTO `session_detail` (`start_time`,`summary_json`) VALUES (?,?)";
   }

   @Override
   public final void bind(SQLiteStatement statement, SessionEntity entity) {
      // Indexes start at 1 and follow the column order in the query: start_time first, then
      // summary_json.
      statement.bindLong(1, entity.startTime);
      statement.bindText(2, entity.json);
   }

   public SessionDetailInsertAdapter() {
      super();
   }

}
