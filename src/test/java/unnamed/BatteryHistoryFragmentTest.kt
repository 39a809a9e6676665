package unnamed

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity
import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity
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
        val charge = DischargeRecord(now - 7_200_000L, 20f, now - 3_600_000L, 80f, 0)
        val drain = DischargeRecord(now - 3_600_000L, 80f, now - 600_000L, 65f, 1)
        runBlocking(Dispatchers.IO) {
            AppDatabase.provider.getDatabase(app).sessionDao().run { insert(charge); insert(drain) }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BatteryHistoryFragment(), "history").commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Summary card, chart, section title, then the sessions newest first.
        waitFor { list.adapter!!.itemCount == 5 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        val drainRow = list.findViewHolderForAdapterPosition(3)!!.itemView
        val chargeRow = list.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals("-15%", drainRow.findViewById<TextView>(R.id.tv_charge_change).text.toString())
        assertEquals("+60%", chargeRow.findViewById<TextView>(R.id.tv_charge_change).text.toString())

        chargeRow.performClick()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(SessionDetailActivity::class.java.name, report.component!!.className)
        assertEquals(charge.startTime, report.getLongExtra("extra_start", 0L))
        drainRow.performClick()
        assertEquals(DischargeDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
