/*
 * Shows the charge history as one list: three summary rows built from the session records, an
 * optional header for the session in progress, then the records themselves, with an empty-state
 * text when there is nothing to show. The activity-scoped view model feeds battery readings and
 * power estimates into startLevel and currentPower, and each of them calls updateList. updateList
 * rebuilds only when the sessions list object or the header has changed, and it reuses the summary
 * rows while the same list is in place. onResume clears those caches and starts listening to
 * preferences, and onPause stops listening.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import com.prilanix.batterymeter.R
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.roundToInt

class BatteryHistoryFragment : Fragment(R.layout.fragment_history_charge), SharedPreferences.OnSharedPreferenceChangeListener {

    val viewModel: BatteryViewModel by activityViewModels()
    private lateinit var binding: FragmentHistoryChargeBinding
    private var recyclerAdapter: HistoryAdapterFactory.HistoryAdapter? = null

    /**
     * Latest power estimate in watts. The header prints its absolute value with one decimal, so
     * -7.24 shows as "7.2 W".
     */
    var currentPower: Float = 0f
    /**
     * Holds the current battery percentage from the last valid reading, not a start value. It
     * stays 0 until a reading arrives, and updateList treats 0 as unknown and shows no header.
     */
    @JvmField var startLevel: Int = 0
    var lastLevel: Int = 0

    /**
     * Registered as a field so that it exists before the fragment is created, as
     * registerForActivityResult requires. Results go to ActivityResultHandler.
     */
    private val intentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(0, this)
    )

    override fun onPause() {
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Dropping the caches makes the next updateList rebuild everything, so the 7-day window
        // moves on even when the sessions list is unchanged.
        summaryItems = null
        lastSource = null
        lastSessions = null
        recyclerAdapter?.adapter?.notifyDataSetChanged()
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Look up the layout's required views and build the binding from them
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view)
            )
        val emptyView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_empty_recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_empty_recycler_view)
            )
        // The root view must be a FrameLayout, or this cast throws.
        binding = FragmentHistoryChargeBinding(view as FrameLayout, recyclerView, emptyView)
        recyclerAdapter = HistoryAdapterFactory.create(
            recyclerView,
            HistoryNavigationListener(this),
            HistoryItemAction(0, this)
        )
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                recyclerAdapter!!.adapter,
                ItemSpacingConfig(
                    resources.getDimensionPixelOffset(R.dimen.space_8dp),
                    resources.getDimensionPixelOffset(R.dimen.space_8dp),
                    resources.getDimensionPixelOffset(R.dimen.space_8dp),
                    resources.getDimensionPixelOffset(R.dimen.space_8dp)
                )
            )
        )
        // Runs in the fragment's lifecycle scope rather than the view's, so it lasts until the
        // fragment is destroyed.
        lifecycleScope.launch(block = HistoryUpdateJob(this, null))
        // The live reading the tabs share gives the running session's header its current level
        // and power.
        viewModel.batteryState.observe(viewLifecycleOwner) { intent ->
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Missing extras default to -1, and a zero scale would divide by zero, so such
            // readings are ignored.
            if (level < 0 || scale <= 0) return@observe
            // Integer division truncates: a level of 45 on a scale of 200 gives 22.
            startLevel = level * 100 / scale
            updateList()
        }
        viewModel.powerState.observe(viewLifecycleOwner) { result ->
            currentPower = result.ccEstimate?.powerW?.toFloat() ?: return@observe
            updateList()
        }
    }

    // Keeps the observer registered until the calling coroutine is cancelled
    suspend fun observeSessions(
        flow: ObservableData<List<DischargeRecord>>,
        onCollect: (List<DischargeRecord>) -> Unit,
    ) {
        // The observer is removed in finally, which also runs on cancellation, so the observer
        // never outlives the caller's coroutine.
        val collector = CallbackConsumer(onCollect, this@BatteryHistoryFragment)
        flow.addObserver(collector)
        try {
            awaitCancellation()
        } finally {
            flow.removeObserver(collector)
        }
    }

    fun handleIntent(intent: Intent) {
        // The ad is preloaded only while the app is not unlocked, but the intent is launched
        // either way.
        if (!BatteryPrefs.isUnlocked()) {
            activity?.let { InterstitialManager.preloadAd(WeakReference(it)) }
        }
        intentLauncher.launch(intent, null)
    }

    /**
     * updateList compares this by identity, so only assigning a new list triggers a rebuild.
     * Changing the same list in place goes unnoticed.
     */
    var sessions: List<DischargeRecord> = emptyList()
    private var lastHeader: SessionHeader? = null
    private var lastSessions: List<DischargeRecord>? = null
    /**
     * The cached summary rows, and next to them the sessions list they were built from.
     */
    private var summaryItems: List<Versioned>? = null
    private var lastSource: List<DischargeRecord>? = null

    fun updateList() {
        if (!isAdded) return
        // With no snapshot there is no live header.
        val live = BatteryStateTracker.CHARGE_COUNTER.getSnapshot()
        val liveHeader = live?.let { snapshot ->
            val label = snapshot.label
            val approx = snapshot.approximate
            val started = snapshot.startedAtWallMs
            val sl = snapshot.startLevel
            val isDischarging = snapshot.phase == BatteryState.DISCHARGING
            // A header is only shown when both the start level and the current level are known
            sl?.let { anchor ->
                startLevel.takeIf { it > 0 }?.let { endLevel ->
                    val delta = endLevel - anchor
                    // The delta is forced to 0 when it points the wrong way for the phase:
                    // discharging from 80 to 85 gives 0, while charging from 40 to 70 gives 30.
                    SessionHeader(
                        label,
                        approx,
                        getString(
                            R.string.history_since_time,
                            DateFormatter.INSTANCE.formatTime(started)
                        ),
                        if (if (isDischarging) delta > 0 else delta < 0) 0 else delta,
                        anchor,
                        endLevel,
                        String.format(Locale.getDefault(), "%.1f W", Math.abs(currentPower)),
                        isDischarging,
                    )
                }
            }
        }
        // Skips the update when the same sessions object was already shown and the header is equal
        // by ==.
        if (lastSessions === sessions && lastHeader == liveHeader) {
            return
        }

        val isEmpty = sessions.isEmpty() && liveHeader == null
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE

        val adapter = recyclerAdapter
        // With no adapter, the views still switch and the state below is still recorded.
        if (!isEmpty && adapter != null) {
            val summary = if (summaryItems != null && lastSource === sessions) {
                summaryItems!!
            } else {
                val summarySession = sessions
                val nowTs = System.currentTimeMillis()
                // Seven days is 604,800,000 ms before now.
                val weekStartTs = nowTs - 7L * 24 * 3_600_000L
                // Charging sessions that ended within the last 7 days
                val recentCharging = summarySession.filter {
                    // A record counts only if it lasted some time, raised the level and ended
                    // inside the window, with both ends inclusive.
                    it.endTime > it.startTime &&
                        it.endLevel > it.startLevel &&
                        it.endTime in weekStartTs..nowTs
                }
                var totalChargedPct = 0f
                var totalChargingMs = 0L
                for (record in recentCharging) {
                    totalChargedPct += record.endLevel - record.startLevel
                    totalChargingMs += record.endTime - record.startTime
                }
                val totalChargingHours = totalChargingMs / 3_600_000f
                val avgPct = totalChargedPct / 100f
                // A rate needs at least 0.1 h (6 min) of charging. For example, 20→80 in 2 h plus
                // 50→70 in 0.5 h gives 80 % over 2.5 h, which is 32 %/h.
                val avgPctPerHour = if (totalChargingHours >= 0.1f && totalChargedPct > 0f)
                    (totalChargedPct / totalChargingHours).roundToInt() else null

                // The order is fixed: the 7-day totals, then a chart card with per-day sums over 7
                // and 30 days, then the sessions section header.
                val list = listOf<Versioned>(
                    SessionSummaryItem(
                        DailyChargeSummarizer.Summary(
                            recentCharging.size,
                            totalChargedPct.roundToInt(),
                            avgPct,
                            totalChargingMs,
                            avgPctPerHour,
                        )
                    ),
                    DailyChargeChartCardData(
                        DailyChargeSummarizer.sumPerDay(summarySession, nowTs, 7),
                        DailyChargeSummarizer.sumPerDay(summarySession, nowTs, 30),
                    ),
                    SectionHeaderItem(
                        getString(R.string.history_sessions_header),
                        null,
                        14,
                    ),
                )
                summaryItems = list
                lastSource = sessions
                list
            }
            // The capacity fits the summary, at most one header and all sessions. The live header
            // always sits between the summary and the records.
            val items = ArrayList<Any>(summary.size + 1 + sessions.size)
            items.addAll(summary)
            if (liveHeader != null) items.add(liveHeader)
            items.addAll(sessions)
            adapter.applyList(items)
        }
        // This state is recorded even when the list is empty, so a repeat call with the same state
        // returns early.
        lastSessions = sessions
        lastHeader = liveHeader
    }

    /**
     * Only the single key listed here redraws every row; all other keys are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPrefs: SharedPreferences?, key: String?) {
        when (key) {
            "d98e239ue9ee838hfb" -> recyclerAdapter?.adapter?.notifyDataSetChanged()
        }
    }

}
