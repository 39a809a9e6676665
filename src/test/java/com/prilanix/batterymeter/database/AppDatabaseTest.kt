/*
 * Exercises the Room database through AppDatabase.provider, always on Dispatchers.IO. One test
 * writes and reads rows through each of the four DAOs, then deletes a session's record and summary
 * in a single transaction; the other writes a version 1 file by hand and checks that opening it
 * migrates to version 5 and keeps the old row. After each test TestHost.closeDatabase closes and
 * clears the static instance, so the next test opens its own.
 */
package com.prilanix.batterymeter.database

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppDrainEntry
import unnamed.BatteryQuery
import unnamed.DischargeRecord
import unnamed.SessionEntity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() {
        TestHost.closeDatabase()
    }

    // The callers run on Dispatchers.IO; Room refuses blocking calls on the main thread.
    @Test
    fun eachDaoStoresAndReadsBack() = runBlocking(Dispatchers.IO) {
        // getDatabase opens or reuses the static instance that the @After hook closes and clears.
        val db = AppDatabase.provider.getDatabase(app)
        val history = db.sessionDao()
        // The service opens a charge record, then closes it under the same start time.
        history.insert(DischargeRecord(1_000L, 40f, 1_000L, 40f, 0))
        // Both rows share start time 1_000L, the key (the version 1 table has PRIMARY KEY
        // start_time), so this insert replaces the open record; getRecords therefore holds one
        // row, not two.
        val closed = DischargeRecord(1_000L, 40f, 9_000L, 90f, 0)
        history.insert(closed)
        assertEquals(closed, history.latestRecord())
        // The window 5_000..20_000 excludes the start 1_000 but contains the end 9_000, and the
        // record is still returned.
        assertEquals(listOf(closed), history.getChargesBetween(5_000L, 20_000L))
        // getRecords is a Flow; first() takes its current emission and stops collecting.
        assertEquals(listOf(closed), history.getRecords().first())

        db.appDrainDao().fetchBatteryData(BatteryQuery("{\"discharge\":1}", 20_000L))
        // The query is stored under 20_000L and read back by that same value.
        assertEquals("{\"discharge\":1}", db.appDrainDao().awaitTimeout(20_000L)?.json)

        // The upload stores its summary through deleteSession, then trims the table.
        db.chargeDao().deleteSession(SessionEntity("{\"charge\":1}", 1_000L))
        // The trim keeps the summary just stored, as the read that follows shows.
        db.chargeDao().saveSession()
        assertEquals("{\"charge\":1}", db.chargeDao().loadSessions(1_000L)?.json)

        val drain = AppDrainEntry(20_000L, "com.example.app", 3.5, 600_000L)
        db.batteryDao().insertAppDrains(20_000L, listOf(drain))
        // A cutoff of 0L puts the entry at 20_000L inside the range.
        assertEquals(listOf(drain), db.batteryDao().getRecentDrains(0L))

        // The session screen deletes a session's record and its summary in one transaction.
        db.withTransaction {
            history.deleteBySessionId(1_000L)
            db.chargeDao().updateSession(1_000L)
        }
        assertNull(history.latestRecord())
        // Both reads returning null show that both deletes inside the transaction took effect.
        assertNull(db.chargeDao().loadSessions(1_000L))
    }

    @Test
    fun versionOneFileMigratesToFiveKeepingRows() = runBlocking(Dispatchers.IO) {
        // The databases directory need not exist before anything has opened a database, so it is
        // created first.
        val file = app.getDatabasePath("app_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE `charge_history` (`start_time` INTEGER NOT NULL, `start_charge_percentage` REAL NOT NULL, `end_time` INTEGER NOT NULL, `end_charge_percentage` REAL NOT NULL, PRIMARY KEY(`start_time`))")
            it.execSQL("INSERT INTO charge_history VALUES (1000, 20.0, 5000, 80.0)")
            // Setting user_version to 1 makes Room treat the file as version 1 and run every
            // migration up to 5 when it opens it.
            it.version = 1
        }
        val db = AppDatabase.provider.getDatabase(app)
        // Migration 3 to 4 gives the old row type 0; 1 to 2, 2 to 3 and 4 to 5 add the other tables.
        assertEquals(listOf(DischargeRecord(1_000L, 20f, 5_000L, 80f, 0)), db.sessionDao().getAll())
        // Writing to each newer table proves the migrations created it, since a missing table
        // would make these calls throw.
        db.chargeDao().deleteSession(SessionEntity("{}", 1_000L))
        db.appDrainDao().fetchBatteryData(BatteryQuery("{}", 1_000L))
        db.batteryDao().insertAppDrains(1_000L, listOf(AppDrainEntry(1_000L, "p", 1.0, 1L)))
        assertEquals(1, db.chargeDao().getAll().size)
        // The version is read from the open SQLite file itself, not from Room's declared version.
        assertEquals(5, db.openHelper.readableDatabase.version)
    }
}
