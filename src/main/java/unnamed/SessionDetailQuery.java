/*
 * Room query function that loads the first session_detail row with the given start time. It
 * returns a SessionEntity, or null when no row matches.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class SessionDetailQuery implements Function1 {
  public final long startTime;

  public SessionDetailQuery(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public final Object invoke(Object o) {
    try {
      long startTime = this.startTime;
      SQLiteConnection _connection = (SQLiteConnection) o;
      String query = "SELECT * FROM session_detail WHERE start_time = ? LIMIT 1";
      SQLiteStatement _stmt = _connection.prepare(query);
      SessionEntity detail;
      try {
        _stmt.bindLong(1, startTime);
        // Columns are found by name, so the column order of SELECT * does not matter.
        int _columnIndexOfStartTime = SQLiteStatementUtil.columnIndexOf(_stmt, "start_time");
        int _columnIndexOfSummaryJson = SQLiteStatementUtil.columnIndexOf(_stmt, "summary_json");
        // step returns false when no row matches, and LIMIT 1 means at most one row is ever read.
        if (_stmt.step()) {
          long _result = _stmt.getLong(_columnIndexOfStartTime);
          String summaryJson = _stmt.getText(_columnIndexOfSummaryJson);
          // The constructor takes the summary JSON first and the start time second, the reverse
          // order of the column lookups.
          detail = new SessionEntity(summaryJson, _result);
        } else {
          detail = null;
        }
      } finally {
        // Closing here releases the statement even if reading a column throws.
        _stmt.close();
      }
      // The result is null for a missing row, so callers must handle null.
      return detail;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
