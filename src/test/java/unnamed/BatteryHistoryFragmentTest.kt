/*
 * Covers the history tab, for stored sessions and for a charge that is still running. The first
 * test writes a charge record and a drain record through the session DAO, hosts
 * BatteryHistoryFragment in a bare activity, and checks each row's signed level change and which
 * report a tap opens. The second test starts the real app, binds BatteryService under a sticky
 * charging broadcast at 55%, switches to the history tab and feeds a 60% reading. It then checks
 * the live header's change, its power text and the level it passes to SessionDetailActivity. The
 * list is laid out at a tall fixed size so every row has a view holder.
 */
package unnamed

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilanix.batterymeter.MyApplication
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.ui.activities.MainActivityTest
import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity
import com.prilanix.batterymeter.utils.battery.Estimate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatteryHistoryFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun prefs() = TestHost.freshPreferences()

    @After
    fun closeDatabase() {
        TestHost.closeDatabase()
    }

    @Test
    fun storedSessionsAreListedAndOpenTheirReport() {
        val now = System.currentTimeMillis()
        // A charge from 20% to 80% that ended an hour ago, shown as +60%; the drain after it goes
        // from 80% to 65%, shown as -15%.
        val charge = DischargeRecord(now - 7_200_000L, 20f, now - 3_600_000L, 80f, 0)
        val drain = DischargeRecord(now - 3_600_000L, 80f, now - 600_000L, 65f, 1)
        // The inserts run on the IO dispatcher and runBlocking waits for them, so both rows are
        // stored before the fragment loads.
        runBlocking(Dispatchers.IO) {
            AppDatabase.provider.getDatabase(app).sessionDao().run { insert(charge); insert(drain) }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BatteryHistoryFragment(), "history").commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Summary card, chart, section title, then the sessions newest first.
        waitFor { list.adapter!!.itemCount == 5 }
        // RecyclerView creates view holders only for rows that fit, so a 20000 px tall layout
        // makes all five positions available to findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        // Newest first puts the later drain at position 3 and the earlier charge at position 4.
        val drainRow = list.findViewHolderForAdapterPosition(3)!!.itemView
        val chargeRow = list.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals("-15%", drainRow.findViewById<TextView>(R.id.tv_charge_change).text.toString())
        assertEquals("+60%", chargeRow.findViewById<TextView>(R.id.tv_charge_change).text.toString())

        chargeRow.performClick()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(SessionDetailActivity::class.java.name, report.component!!.className)
        // The charge report is keyed by the session's start time, passed as extra_start.
        assertEquals(charge.startTime, report.getLongExtra("extra_start", 0L))
        drainRow.performClick()
        assertEquals(DischargeDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * This test uses MyApplication instead of the class-level plain Application, because it starts
     * the main activity and binds the service.
     */
    @Test
    @Config(application = MyApplication::class)
    fun theRunningChargeHeadsTheListAndOpensTheLiveReport() {
        // Builds a broadcast for charging on AC at the given level out of 100.
        fun battery(level: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        // The 55% broadcast is sticky before the service binds, so the service's first reading
        // sees 55.
        app.sendStickyBroadcast(battery(55))
        val service = TestHost.bindBatteryService()
        val main = MainActivityTest.mainFromSplash()
        // The service's sampling loop anchors the charge at the level it read.
        waitFor { BatteryStateTracker.CHARGE_COUNTER.getSnapshot()?.startLevel == 55 }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_history
        // The 60% reading goes straight to the service's power receiver, as a real battery change
        // would.
        service.powerReceiver.onReceive(service, battery(60))
        val list = main.supportFragmentManager.findFragmentByTag("history")!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler_view)
        // This is evaluated on each call so it sees the adapter's current items; it returns null
        // while there is no header, or more than one.
        val header = { (list.adapter as ItemAdapter).items.filterIsInstance<SessionHeader>().singleOrNull() }
        waitFor { header()?.currentLevel == 60 }
        // The power reading on the view model's shared state, as the main screen hands it on.
        ViewModelProvider(main)[BatteryViewModel::class.java].powerState.value =
            BatteryCurrentResult(1500, null, Estimate(1.5, 6.0, EstimateState.OK, 1f), true)
        // From the anchored 55% to 60% is a change of 5.
        assertEquals(5, header()!!.deltaPct)
        // The power set on the view model just above reaches the header without a new battery
        // reading.
        assertEquals("6.0 W", header()!!.powerText)

        // The list is laid out again so the header row has a view holder that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        list.findViewHolderForAdapterPosition((list.adapter as ItemAdapter).items.indexOf(header()))!!.itemView.performClick()
        val report = shadowOf(main).nextStartedActivity
        assertEquals(SessionDetailActivity::class.java.name, report.component!!.className)
        // The live report receives the current level, 60, as extra_live_level.
        assertEquals(60, report.getIntExtra("extra_live_level", 0))
        // The sampling loop runs while charging: end it with the service.
        service.onDestroy()
    }
}
