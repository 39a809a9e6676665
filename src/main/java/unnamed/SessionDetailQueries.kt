package unnamed

import androidx.sqlite.SQLiteConnection

// The statements SessionDetailDao runs on a connection of the database, besides SessionDetailQuery
// and SessionQueryFunction.

/** Stores the session row, replacing one with the same start time. */
class DeleteSessionFunction(private val dao: SessionDetailDao, private val entity: SessionEntity) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = dao.insertionAdapter.insert(connection, entity)
}

/** Keeps the newest sessions, as many as SessionQueryFunction lists (200), and deletes the rest. */
class SaveSessionFunction : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.prepare(
            "DELETE FROM session_detail WHERE start_time NOT IN (SELECT start_time FROM session_detail ORDER BY start_time DESC LIMIT ?)"
        ).use {
            it.bindLong(1, 200L)
            it.step()
        }
    }
}

/** Deletes the session that started at startTime. */
class UpdateSessionFunction(private val startTime: Long) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.prepare("DELETE FROM session_detail WHERE start_time = ?").use {
            it.bindLong(1, startTime)
            it.step()
        }
    }
}
