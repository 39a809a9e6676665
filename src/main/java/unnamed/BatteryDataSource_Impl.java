/*
 * Reads and writes discharge_detail rows on a Room database, running one SQL statement per call
 * through DBUtil.performBlocking. awaitInterval deletes the row with a given start time, and
 * awaitTimeout reads one such row or gives null. emitState trims the table to the 200 newest start
 * times, and fetchBatteryData inserts a BatteryQuery through the insert adapter.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

/**
 * Data access for the discharge_detail table. Reads pass (true, false) to DBUtil and writes
 * (false, true), as in SessionDetailDao.
 */
public final class BatteryDataSource_Impl implements BatteryDataSource {
    public final RoomDatabase database;
    /**
     * Turns a BatteryQuery into one INSERT OR REPLACE row, so a row that clashes with an existing
     * one under a uniqueness constraint replaces that row.
     */
    public final EntityInsertAdapter<BatteryQuery> insertionAdapter = new EntityInsertAdapter<BatteryQuery>() {
        @Override
        protected String createQuery() {
            return "INSERT OR REPLACE INTO `discharge_detail` (`start_time`,`summary_json`) VALUES (?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, BatteryQuery entity) {
            // Bind positions follow the VALUES order: 1 is start_time from startTime, 2 is
            // summary_json from json.
            statement.bindLong(1, entity.startTime);
            statement.bindText(2, entity.json);
        }
    };

    public BatteryDataSource_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public void awaitInterval(long mills) {
        // The lambda returns Unit.INSTANCE because performBlocking expects a result;
        // try-with-resources closes the statement even when step throws.
        DBUtil.performBlocking(database, false, true, connection -> {
            try (SQLiteStatement statement = connection.prepare("DELETE FROM discharge_detail WHERE start_time = ?")) {
                statement.bindLong(1, mills);
                statement.step();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public BatteryQuery awaitTimeout(long mills) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            try (SQLiteStatement statement = connection.prepare("SELECT * FROM discharge_detail WHERE start_time = ? LIMIT 1")) {
                statement.bindLong(1, mills);
                // step() returning false means no row has that start time, so the caller gets
                // null.
                if (!statement.step()) return null;
                // Columns are found by name, so the SELECT * column order does not matter; a
                // missing column throws.
                return new BatteryQuery(statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary_json")),
                        statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "start_time")));
            }
        });
    }

    @Override
    public void emitState() {
        DBUtil.performBlocking(database, false, true, connection -> {
            // With 250 rows, the 200 with the largest start_time stay and 50 are deleted; with 200
            // rows or fewer, nothing is deleted.
            try (SQLiteStatement statement = connection.prepare(
                    "DELETE FROM discharge_detail WHERE start_time NOT IN (SELECT start_time FROM discharge_detail ORDER BY start_time DESC LIMIT ?)")) {
                statement.bindLong(1, 200L);
                statement.step();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void fetchBatteryData(BatteryQuery query) {
        DBUtil.performBlocking(database, false, true, connection -> {
            insertionAdapter.insert(connection, query);
            return Unit.INSTANCE;
        });
    }
}
