/*
 * Implements UsageDao by hand over a Room database. Each method runs its SQL through
 * performSuspending on a connection Room supplies: it reads with prepared statements and writes
 * rows through an insert adapter. The read runs read-only and outside a transaction; both writes
 * run inside a transaction. insertAppDrains depends on its delete running before its insert to
 * replace a session's rows.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

/** Data access for the app_drain table. */
class UsageDao_Impl(private val database: RoomDatabase) : UsageDao {
    /**
     * INSERT OR REPLACE makes a row that clashes with an existing key overwrite that row instead
     * of failing.
     */
    private val insertionAdapter = object : EntityInsertAdapter<AppDrainEntry>() {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `app_drain` (`session_start`,`package_name`,`drained_pct`,`foreground_ms`) VALUES (?,?,?,?)"

        // Bind indexes start at 1 and follow the column order of the INSERT: tag goes into
        // package_name, levelDelta into drained_pct and durationMs into foreground_ms.
        override fun bind(statement: SQLiteStatement, entity: AppDrainEntry) {
            statement.bindLong(1, entity.sessionStart)
            statement.bindText(2, entity.tag)
            statement.bindDouble(3, entity.levelDelta)
            statement.bindLong(4, entity.durationMs)
        }
    }

    override suspend fun getRecentDrains(cutoff: Long): List<AppDrainEntry> =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM app_drain WHERE session_start >= ?").use { statement ->
                statement.bindLong(1, cutoff)
                // Column positions are looked up by name once, because SELECT * does not fix their
                // order. A missing column throws here instead of returning a wrong value later.
                val start = getColumnIndexOrThrow(statement, "session_start")
                val pkg = getColumnIndexOrThrow(statement, "package_name")
                val pct = getColumnIndexOrThrow(statement, "drained_pct")
                val ms = getColumnIndexOrThrow(statement, "foreground_ms")
                val rows = ArrayList<AppDrainEntry>()
                // step moves one row at a time and returns false after the last row, so no
                // matching rows gives an empty list.
                while (statement.step()) {
                    rows.add(AppDrainEntry(statement.getLong(start), statement.getText(pkg), statement.getDouble(pct), statement.getLong(ms)))
                }
                rows
            }
        }

    // One transaction: the session's old rows go and the new ones come in together.
    override suspend fun insertAppDrains(sessionStart: Long, entries: List<AppDrainEntry>) =
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM app_drain WHERE session_start = ?").use { statement ->
                statement.bindLong(1, sessionStart)
                statement.step()
            }
            insertionAdapter.insert(connection, entries)
        }

    override suspend fun deleteOlderThan(cutoff: Long) =
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM app_drain WHERE session_start < ?").use { statement ->
                statement.bindLong(1, cutoff)
                // Running step is what executes the DELETE. The Unit after it makes the block's
                // value match the Unit that deleteOlderThan returns.
                statement.step()
                Unit
            }
        }
}
