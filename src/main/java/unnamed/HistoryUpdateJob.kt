package unnamed

import androidx.lifecycle.asLiveData
import com.prilanix.batterymeter.database.AppDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Runs for the life of the history view: keeps the fragment's session list in step with the
 * charge_history table.
 */
class HistoryUpdateJob(private val fragment: BatteryHistoryFragment, private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = AppDatabase.provider.getDatabase(fragment.requireContext()).sessionDao()
        fragment.observeSessions(ObservableData(dao.getRecords().asLiveData())) { fragment.sessions = it }
    }
}
