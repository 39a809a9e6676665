/*
 * Database function that sets one work spec's next-schedule override to Long.MAX_VALUE, but only
 * where the stored override generation equals the given one.
 */
package unnamed;

public final class ResetScheduleOverrideTask implements SingleArgFunction {
  public final String workSpecId;
  public final int workSpecGeneration;

  public ResetScheduleOverrideTask(String workSpecId, int workSpecGeneration) {
    this.workSpecId = workSpecId;
    this.workSpecGeneration = workSpecGeneration;
  }

  @Override
  public final Object invoke(Object o) {
    try {
      String workSpecId = this.workSpecId;
      int workSpecGeneration = this.workSpecGeneration;
      SqlConnection _connection = (SqlConnection) o;
      // 9223372036854775807 is Long.MAX_VALUE. When the stored generation differs, no row matches
      // and nothing changes.
      String query = "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
      SqlStatement _stmt = _connection.prepare(query);
      try {
        _stmt.bindText(1, workSpecId);
        _stmt.bindLong(2, workSpecGeneration);
        _stmt.step();
      } finally {
        // The statement is closed even when binding or stepping throws.
        _stmt.close();
      }
      return UnitValue.INSTANCE;
    } catch (Throwable thrown) {
      // rethrow always throws itself, so this throw is never reached. It only lets the statement
      // end the method.
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
