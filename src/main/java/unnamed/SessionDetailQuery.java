package unnamed;

/**
 * Looks up one session_detail row by exact start_time; returns null when no row matches.
 */
public final class SessionDetailQuery implements SingleArgFunction {
  public final long startTime;

  public SessionDetailQuery(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public final Object invoke(Object o) {
    try {
      long startTime = this.startTime;
      SqlConnection _connection = (SqlConnection) o;
      String query = "SELECT * FROM session_detail WHERE start_time = ? LIMIT 1";
      SqlStatement _stmt = _connection.prepare(query);
      SessionDetail detail;
      try {
        _stmt.bindLong(1, startTime);
        // Columns are found by name, so the column order of SELECT * does not matter.
        int _columnIndexOfStartTime = StatementUtils.columnIndexOf(_stmt, "start_time");
        int _columnIndexOfSummaryJson = StatementUtils.columnIndexOf(_stmt, "summary_json");
        if (_stmt.step()) {
          long _result = _stmt.getLong(_columnIndexOfStartTime);
          String summaryJson = _stmt.getText(_columnIndexOfSummaryJson);
          detail = new SessionDetail(summaryJson, _result);
        } else {
          detail = null;
        }
      } finally {
        // The statement is closed even when binding or reading throws.
        _stmt.close();
      }
      return detail;
    } catch (Throwable thrown) {
      // Any throwable, checked or not, passes through unwrapped.
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
