/*
 * Runs the charge_history statements for ChargeHistoryDaoImpl, each as a function object taking an
 * open SQLiteConnection. Reads go through read, which binds long arguments in order and maps every
 * result row to a DischargeRecord with readRecords. Deletes go through write, which binds and
 * steps once, and inserts hand the record to one of the DAO's two insert adapters.
 */
package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL

// The statements ChargeHistoryDaoImpl runs on a connection of the database.

private fun SQLiteStatement.readRecords(): List<DischargeRecord> {
    // Column indexes are looked up by name once, before stepping, and a missing column throws.
    val startTime = getColumnIndexOrThrow(this, "start_time")
    val startLevel = getColumnIndexOrThrow(this, "start_charge_percentage")
    val endTime = getColumnIndexOrThrow(this, "end_time")
    val endLevel = getColumnIndexOrThrow(this, "end_charge_percentage")
    val type = getColumnIndexOrThrow(this, "type")
    val list = ArrayList<DischargeRecord>()
    while (step()) {
        // Levels come back as doubles and are narrowed to Float, and type comes back as a long
        // narrowed to Int.
        list.add(DischargeRecord(getLong(startTime), getDouble(startLevel).toFloat(), getLong(endTime), getDouble(endLevel).toFloat(), getLong(type).toInt()))
    }
    return list
}

/**
 * Arguments bind to placeholders 1, 2 and onward in the order passed, and use closes the statement
 * even when reading throws.
 */
private fun SQLiteConnection.read(sql: String, vararg args: Long): List<DischargeRecord> =
    prepare(sql).use { statement ->
        args.forEachIndexed { i, value -> statement.bindLong(i + 1, value) }
        statement.readRecords()
    }

private fun SQLiteConnection.write(sql: String, vararg args: Long) {
    prepare(sql).use { statement ->
        args.forEachIndexed { i, value -> statement.bindLong(i + 1, value) }
        statement.step()
    }
}

class SessionWriteQuery(private val dao: ChargeHistoryDaoImpl, private val record: DischargeRecord) : (SQLiteConnection) -> Long {
    override fun invoke(connection: SQLiteConnection) = dao.__insertAdapterOfChargeSession.insertAndReturnId(connection, record)
}

class SessionUpdateQuery(private val dao: ChargeHistoryDaoImpl, private val record: DischargeRecord) : (SQLiteConnection) -> Long {
    override fun invoke(connection: SQLiteConnection) = dao.__insertAdapterOfChargeSession_1.insertAndReturnId(connection, record)
}

class DeleteSessionQuery(private val startTime: Long) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = connection.write("DELETE FROM charge_history WHERE start_time = ?", startTime)
}

class AllRecordsQuery : (SQLiteConnection) -> @JvmSuppressWildcards List<DischargeRecord> {
    override fun invoke(connection: SQLiteConnection) = connection.read("SELECT * FROM charge_history")
}

class SessionsBetweenQuery(private val from: Long, private val to: Long) : (SQLiteConnection) -> @JvmSuppressWildcards List<DischargeRecord> {
    /**
     * Overlap test with from = 100 and to = 200: a record from 50 to 150 is returned, one from 50
     * to 100 is not (end_time must exceed from), and one starting at 200 is not (start_time must
     * be below to).
     */
    override fun invoke(connection: SQLiteConnection) =
        connection.read("SELECT * FROM charge_history WHERE end_time > ? AND start_time < ? ORDER BY start_time", from, to)
}

class RecentSessionsQuery : (SQLiteConnection) -> DischargeRecord? {
    override fun invoke(connection: SQLiteConnection) =
        connection.read("SELECT * FROM charge_history ORDER BY start_time DESC LIMIT 1").firstOrNull()
}

/** The history list's query. */
class HistoryQuery : (SQLiteConnection) -> @JvmSuppressWildcards List<DischargeRecord> {
    /**
     * Type 0 rows count only when the level rose, and type 1 rows only when it fell, so a record
     * whose end level equals its start level never appears.
     */
    override fun invoke(connection: SQLiteConnection) = connection.read(
        "SELECT * FROM charge_history WHERE (type = 0 AND end_charge_percentage > start_charge_percentage) OR (type = 1 AND end_charge_percentage < start_charge_percentage) ORDER BY start_time desc"
    )
}

class CountQuery : (SQLiteConnection) -> Int {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("SELECT COUNT(*) FROM charge_history").use { if (it.step()) it.getLong(0).toInt() else 0 }
}

class DeleteByTypeQuery(private val type: Int) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = connection.write("DELETE FROM charge_history WHERE type = ?", type.toLong())
}

class ClearQuery : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = connection.execSQL("DELETE FROM charge_history")
}
