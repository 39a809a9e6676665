package unnamed;

import static androidx.sqlite.SQLite.execSQL;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import com.prilanix.batterymeter.database.AppDatabase_Impl;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Schema of app_database version 5: creates the four tables on a new file, drops them for a
 * destructive migration, and after a migration checks that each table has the columns created here.
 */
public final class OpenHelper extends RoomOpenDelegate {
    public final AppDatabase_Impl database;

    public OpenHelper(AppDatabase_Impl database) {
        // The hash is stored in room_master_table; a file whose hash differs is refused on open.
        super(5, "bbcc8b7d7f389c90002d9c50be0eddde", "bbcc8b7d7f389c90002d9c50be0eddde");
        this.database = database;
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        // type is 0 for a charge session and 1 for a discharge, as migration 3 to 4 adds it.
        execSQL(connection, "CREATE TABLE IF NOT EXISTS `charge_history` (`start_time` INTEGER NOT NULL, `start_charge_percentage` REAL NOT NULL, `end_time` INTEGER NOT NULL, `end_charge_percentage` REAL NOT NULL, `type` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`start_time`))");
        execSQL(connection, "CREATE TABLE IF NOT EXISTS `session_detail` (`start_time` INTEGER NOT NULL, `summary_json` TEXT NOT NULL, PRIMARY KEY(`start_time`))");
        execSQL(connection, "CREATE TABLE IF NOT EXISTS `discharge_detail` (`start_time` INTEGER NOT NULL, `summary_json` TEXT NOT NULL, PRIMARY KEY(`start_time`))");
        execSQL(connection, "CREATE TABLE IF NOT EXISTS `app_drain` (`session_start` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `drained_pct` REAL NOT NULL, `foreground_ms` INTEGER NOT NULL, PRIMARY KEY(`session_start`, `package_name`))");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        execSQL(connection, "DROP TABLE IF EXISTS `charge_history`");
        execSQL(connection, "DROP TABLE IF EXISTS `session_detail`");
        execSQL(connection, "DROP TABLE IF EXISTS `discharge_detail`");
        execSQL(connection, "DROP TABLE IF EXISTS `app_drain`");
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        // Lets flows over these tables hear about writes.
        database.initInvalidationTracker(connection);
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Each column: name, type, primary key position (0 = not in the key), default value.
        String[][][] tables = {
            {{"charge_history"}, {"start_time", "INTEGER", "1", null}, {"start_charge_percentage", "REAL", "0", null},
                {"end_time", "INTEGER", "0", null}, {"end_charge_percentage", "REAL", "0", null}, {"type", "INTEGER", "0", "0"}},
            {{"session_detail"}, {"start_time", "INTEGER", "1", null}, {"summary_json", "TEXT", "0", null}},
            {{"discharge_detail"}, {"start_time", "INTEGER", "1", null}, {"summary_json", "TEXT", "0", null}},
            {{"app_drain"}, {"session_start", "INTEGER", "1", null}, {"package_name", "TEXT", "2", null},
                {"drained_pct", "REAL", "0", null}, {"foreground_ms", "INTEGER", "0", null}},
        };
        for (String[][] table : tables) {
            Map<String, TableInfo.Column> columns = new LinkedHashMap<>();
            for (int i = 1; i < table.length; i++) {
                String[] c = table[i];
                // Every column is NOT NULL.
                columns.put(c[0], new TableInfo.Column(c[0], c[1], true, Integer.parseInt(c[2]), c[3], TableInfo.CREATED_FROM_ENTITY));
            }
            TableInfo expected = new TableInfo(table[0][0], columns, new HashSet<>(), new HashSet<>());
            TableInfo found = TableInfo.read(connection, table[0][0]);
            if (!expected.equals(found)) {
                return new ValidationResult(false, table[0][0] + "\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }
        return new ValidationResult(true, null);
    }
}
