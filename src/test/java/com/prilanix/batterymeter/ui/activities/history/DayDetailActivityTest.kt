/*
 * Stores two sessions for one day in the app database and opens the day detail screen on that day.
 * It checks the net change, the charged and used totals, one row per session, and the clock format
 * of each row's start time. Database writes run on the IO dispatcher and the screen fills its
 * views later, so the tests wait for the views before asserting. The database is closed after each
 * test.
 */
package com.prilanix.batterymeter.ui.activities.history

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.BatteryPrefs
import unnamed.DischargeRecord
import unnamed.waitFor
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DayDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() {
        TestHost.closeDatabase()
    }

    /** The day of two stored sessions: charged 20 -> 80 from 8:00, then used down to 50 from 18:00 on battery. */
    private fun openDay(): DayDetailActivity {
        // A fixed calendar day at midnight, so the session times below are clock times on that
        // day.
        val day = Calendar.getInstance().apply { set(2026, 2, 10, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val hour = 3_600_000L
        runBlocking(Dispatchers.IO) {
            AppDatabase.provider.getDatabase(app).sessionDao().run {
                // 8:00 to 9:00, 20% to 80%: +60% charged.
                insert(DischargeRecord(day + 8 * hour, 20f, day + 9 * hour, 80f, 0))
                // 18:00 to 23:00, 80% to 50%: 30% used. With the first session, the day runs from
                // 20% to 50%, a net +30%.
                insert(DischargeRecord(day + 18 * hour, 80f, day + 23 * hour, 50f, 1))
            }
        }
        val intent = Intent(app, DayDetailActivity::class.java).putExtra("extra_day_start", day)
        return Robolectric.buildActivity(DayDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun netChangeOfTwoSessions() {
        TestHost.freshPreferences()
        val activity = openDay()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        waitFor { text(R.id.tvNetDelta).isNotEmpty() }
        assertEquals("20% → 50%", text(R.id.tvNetRange))
        assertEquals("+30%", text(R.id.tvNetDelta))
        assertEquals("+60%", text(R.id.tvCharged))
        // The expected sign is the Unicode minus, not a hyphen.
        assertEquals("−30%", text(R.id.tvUsed))
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.sessionsContainer).childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvEmptyNote).visibility)
    }

    @Test
    fun eachSessionRowShowsItsStartClockTime() {
        TestHost.freshPreferences()
        val clocks = { activity: DayDetailActivity ->
            val rows = activity.findViewById<LinearLayout>(R.id.sessionsContainer)
            waitFor { rows.childCount == 2 }
            (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvClock).text.toString() }
        }
        // The host's clock is 12-hour; the app copies the system setting on its first start.
        val day = openDay()
        assertEquals(listOf("8:00 AM", "6:00 PM"), clocks(day))
        // The system setting is switched to 24-hour. Clearing and reopening the preferences makes
        // the app copy the setting again, as on a first start.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        BatteryPrefs.prefs.edit().clear().commit()
        TestHost.freshPreferences()
        assertEquals(listOf("08:00", "18:00"),
            clocks(Robolectric.buildActivity(DayDetailActivity::class.java, day.intent).setup().get()))
    }
}
