/*
 * Defines the Room database behind the app: four DAO accessors, the schema upgrade steps from
 * version 1 to 5, and one shared instance for the whole process. Callers go through
 * provider.getDatabase, which builds the database once under a lock and then keeps returning that
 * same object. The four Migration objects are registered on that builder, so a file left at an
 * older version is brought up one step at a time (1→2→3→4→5) when it is opened.
 */
package com.prilanix.batterymeter.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import unnamed.BatteryDataSource;
import unnamed.BatteryStatsRepository;
import unnamed.ChargeHistoryDao;
import unnamed.UsageDao;

public abstract class AppDatabase extends RoomDatabase {


    /**
     * AppDatabase_Impl implements these four accessors. It builds each DAO lazily on first call
     * and hands back that same object afterwards, so callers need not cache them.
     */
    public abstract ChargeHistoryDao sessionDao();
    public abstract BatteryDataSource appDrainDao();
    public abstract UsageDao batteryDao();
    public abstract BatteryStatsRepository chargeDao();

    public static final Provider provider = new Provider();

    /**
     * Stays null until the first getDatabase call. It is volatile so a thread taking the lock-free
     * fast path sees a fully built database once another thread has stored it.
     */
    public static volatile AppDatabase instance;

    /**
     * Step 1→2 adds session_detail with one row per start_time. IF NOT EXISTS keeps the step from
     * failing if the table is already present.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `session_detail` (" +
                    "`start_time` INTEGER NOT NULL, " +
                    "`summary_json` TEXT NOT NULL, " +
                    "PRIMARY KEY(`start_time`))");
        }
    };

    /**
     * Step 2→3 adds discharge_detail, with the same shape as session_detail: one row per
     * start_time.
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `discharge_detail` (" +
                    "`start_time` INTEGER NOT NULL, " +
                    "`summary_json` TEXT NOT NULL, " +
                    "PRIMARY KEY(`start_time`))");
        }
    };

    /**
     * NOT NULL on an added column needs the DEFAULT, so SQLite can fill type with 0 for every
     * charge_history row that already exists.
     */
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "ALTER TABLE `charge_history` ADD COLUMN `type` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The composite key allows one row per package per session_start. Inserting the same
     * (session_start, package_name) pair a second time conflicts.
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `app_drain` (" +
                    "`session_start` INTEGER NOT NULL, " +
                    "`package_name` TEXT NOT NULL, " +
                    "`drained_pct` REAL NOT NULL, " +
                    "`foreground_ms` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`session_start`, `package_name`))");
        }
    };

    public static final class Provider {
        public final AppDatabase getDatabase(Context context) {
            // Fast path: once the instance is built, calls return without taking the lock.
            if (instance != null) return AppDatabase.instance;
            synchronized (this) {
                // A second caller that waited for the lock takes the instance the first one built.
                if (instance != null) return AppDatabase.instance;
                // The application context is used so the shared database does not keep a passed-in
                // Activity alive.
                RoomDatabase.Builder builder =
                        Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database");

                /*    START OF DATABASE CONFIG */
                builder.addMigrations(AppDatabase.migration1To2, AppDatabase.migration2To3, AppDatabase.migration3To4, AppDatabase.migration4To5);
                // A new schema version needs its own Migration added to the list above.
                // Where no migration path is defined, the database is cleared and started from scratch.
                builder.fallbackToDestructiveMigration(false);


                /*    END OF DATABASE CONFIG */

                AppDatabase.instance = (AppDatabase) builder.build();
                return AppDatabase.instance;
            }
        }
    }
}
