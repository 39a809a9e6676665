/*
 * Sets run_attempt_count back to zero for the workspec row whose id was given, using the database
 * connection passed as the invoke input.
 */
package unnamed;

public final class ResetRunAttemptCountWork implements UnaryFunction {
  public final String workSpecId;

  public ResetRunAttemptCountWork(String workSpecId) {
    this.workSpecId = workSpecId;
  }

  @Override
  public Object invoke(Object input) {
    String id = workSpecId;

    DatabaseConnection connection = (DatabaseConnection) input;
    SqlStatement statement = connection.compileStatement("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
    try {
      // Index 1 binds the only placeholder in the statement.
      statement.bindString(1, id);
      statement.execute();
      return ActivityHelper.getUpdatedCount(connection);
    } finally {
      statement.close();
    }
  }
}
