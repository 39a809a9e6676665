/*
 * Room insert adapter that writes one record into charge_history and keeps the existing row when
 * the insert conflicts with it.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class IgnoreInsertAdapter extends EntityInsertAdapter<DischargeRecord> {
    public IgnoreInsertAdapter() {
        super();
    }

    @Override
    public String createQuery() {
        // With OR IGNORE, a constraint conflict skips this row without raising an error.
        return "INSERT OR IGNORE INTO `charge_history` (`start_time`,`start_charge_percentage`,`end_time`,`end_charge_percentage`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(final SQLiteStatement statement, final DischargeRecord session) {
        // The times are bound as longs and the charge levels as doubles.
        statement.bindLong(1, session.getStartTime());
        // The index order must match the column list above.
        statement.bindDouble(2, session.getStartLevel());
        statement.bindLong(3, session.getEndTime());
        statement.bindDouble(4, session.getEndLevel());
        statement.bindLong(5, session.getType());
    }
}
