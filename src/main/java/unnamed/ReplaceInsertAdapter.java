/*
 * Room insert adapter that writes one record into charge_history and replaces any existing row
 * that conflicts with it.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class ReplaceInsertAdapter extends EntityInsertAdapter<DischargeRecord> {
    public ReplaceInsertAdapter() {
        super();
    }

    @Override
    public String createQuery() {
        // OR REPLACE deletes the conflicting row and then inserts this one, so a repeated key
        // overwrites all five columns.
        return "INSERT OR REPLACE INTO `charge_history` (`start_time`,`start_charge_percentage`,`end_time`,`end_charge_percentage`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(final SQLiteStatement statement, final DischargeRecord session) {
        // The times are bound as longs and the charge levels as doubles.
        statement.bindLong(1, session.getStartTime());
        // Indexes 1 to 5 follow the column order in the query.
        statement.bindDouble(2, session.getStartLevel());
        statement.bindLong(3, session.getEndTime());
        statement.bindDouble(4, session.getEndLevel());
        statement.bindLong(5, session.getType());
    }
}
