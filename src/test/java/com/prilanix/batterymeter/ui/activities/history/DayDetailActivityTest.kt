package com.prilanix.batterymeter.ui.activities.history

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.content.Intent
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

    @Test
    fun netChangeOfTwoSessions() {
        TestHost.freshPreferences()
        val day = Calendar.getInstance().apply { set(2026, 2, 10, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val hour = 3_600_000L
        // Charged 20 -> 80 in the morning, then used down to 50 on battery.
        runBlocking(Dispatchers.IO) {
            AppDatabase.provider.getDatabase(app).sessionDao().run {
                insert(DischargeRecord(day + 8 * hour, 20f, day + 9 * hour, 80f, 0))
                insert(DischargeRecord(day + 9 * hour, 80f, day + 14 * hour, 50f, 1))
            }
        }
        val intent = Intent(app, DayDetailActivity::class.java).putExtra("extra_day_start", day)
        val activity = Robolectric.buildActivity(DayDetailActivity::class.java, intent).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        waitFor { text(R.id.tvNetDelta).isNotEmpty() }
        assertEquals("20% → 50%", text(R.id.tvNetRange))
        assertEquals("+30%", text(R.id.tvNetDelta))
        assertEquals("+60%", text(R.id.tvCharged))
        assertEquals("−30%", text(R.id.tvUsed))
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.sessionsContainer).childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvEmptyNote).visibility)
    }
}
