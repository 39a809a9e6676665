/*
 * Deletes one session from the database off the main thread, then shows a confirmation toast and
 * closes the detail activity.
 */
package unnamed

import android.widget.Toast
import androidx.room.withTransaction
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun SessionDetailActivity.deleteSession(sessionId: Long) {
    // NonCancellable lets the database work finish even if the caller's coroutine is cancelled
    // mid-delete, and IO keeps it off the main thread.
    withContext(Dispatchers.IO + NonCancellable) {
        // Failures are caught and ignored; the activity closes either way.
        runCatching {
            val db = AppDatabase.provider.getDatabase(this@deleteSession)
            // The transaction makes the session delete and the charge update commit together or
            // not at all.
            db.withTransaction {
                db.sessionDao().deleteBySessionId(sessionId)
                db.chargeDao().updateSession(sessionId)
            }
        }
    }
    // Runs after withContext returns, so the toast shows even when the delete failed.
    Toast.makeText(this, R.string.session_deleted, Toast.LENGTH_SHORT).show()
    finish()
}
