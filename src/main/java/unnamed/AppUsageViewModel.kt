package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/** Holds the usage tab's state: the per-app list, its summary and the 7 daily buckets. */
class AppUsageViewModel(application: Application) : AndroidViewModel(application) {

    val appContext: Context get() = getApplication<Application>()

    private val state = MutableStateFlow<UsageState?>(null)

    /** The states published so far; nothing is emitted before the first load. */
    val usageFlow = state.filterNotNull()

    fun publishUsage(usage: UsageState) {
        state.value = usage
    }

    sealed class UsageState {
        /** Usage access is not granted. */
        object NoAccess : UsageState()

        class Loaded(
            val entries: List<AppUsageEntry>,
            val summary: UsageSummary,
            val usageList: List<HourBucket>,
        ) : UsageState()
    }
}
