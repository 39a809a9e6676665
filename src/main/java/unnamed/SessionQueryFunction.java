/*
 * A Function1 whose behavior is chosen by kind. Kind 0 queries a SQLiteConnection and maps each
 * row to a SessionEntity built from summary_json and start_time. Other kinds return the simple
 * class name of the argument. Any throwable is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class SessionQueryFunction implements Function1 {
  public final int kind;

  public SessionQueryFunction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object arg) {
    try {
      // kind 0 reads session rows from the connection. Any other kind returns the simple class
      // name of its argument.
      switch (kind) {
        case 0:
          {
            SQLiteConnection db = (SQLiteConnection) arg;
            // Returns at most 200 rows, newest start_time first; the limit is bound as parameter
            // 1.
            SQLiteStatement statement =
                db.prepare("SELECT * FROM session_detail ORDER BY start_time DESC LIMIT ?");
            ArrayList list;
            try {
              statement.bindLong(1, 200L);
              // Column indexes are looked up once by name and throw if the result lacks either
              // column.
              int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "start_time");
              int summaryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary_json");
              list = new ArrayList<>();
              while (statement.step()) {
                long startTime = statement.getLong(startTimeIndex);
                String summary = statement.getText(summaryIndex);
                list.add(new SessionEntity(summary, startTime));
              }
            } finally {
              // Closes the statement whether the loop finishes normally or throws.
              statement.close();
            }
            return list;
          }

        default:
          {
            Object entry = arg;
            // A null argument throws a NullPointerException from getClass.
            return entry.getClass().getSimpleName();
          }
      }
    } catch (Throwable thrown) {
      // sneakyThrow always throws, so this throw is never reached.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any exception unchanged without declaring checked exceptions.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
