/*
 * Opens the charge and discharge session reports on sessions written straight to the database. It
 * checks the facts they show, the delete action and the share action. The report helper passes the
 * start, end and both percentages as extras, and facts() flattens each fact row into "label=value"
 * text so a row can be matched as one string. Preferences are reset before each test and the
 * database is closed after it. The db getter asks the provider anew on each use rather than
 * holding one instance.
 */
package com.prilanix.batterymeter.ui.activities.history

import com.prilanix.batterymeter.TestHost
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.database.AppDatabase
import com.prilanix.batterymeter.utils.battery.StoredDischargeSession
import com.prilanix.batterymeter.utils.battery.StoredSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BatteryPrefs
import unnamed.BatteryQuery
import unnamed.DischargeRecord
import unnamed.SessionEntity
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabase.provider.getDatabase(app)

    @Before
    fun prefs() = TestHost.freshPreferences()

    @After
    fun closeDatabase() {
        TestHost.closeDatabase()
    }

    /**
     * Generic over the activity class, so charge and discharge reports are opened the same way.
     */
    private fun <T : Activity> report(type: Class<T>, start: Long, end: Long, startPct: Float, endPct: Float): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("extra_start", start).putExtra("extra_end", end)
            .putExtra("extra_start_pct", startPct).putExtra("extra_end_pct", endPct)).setup().get()

    /**
     * Each child of the container is a row of TextViews. Their texts are joined with "=", so a
     * fact reads as "label=value".
     */
    private fun facts(activity: Activity, id: Int) =
        activity.findViewById<LinearLayout>(id).children.map { row ->
            (row as LinearLayout).children.joinToString("=") { (it as TextView).text }
        }.toList()

    /**
     * One hour, from 1_000_000 to 4_600_000 ms, charged from 20% to 80%.
     */
    private val record = DischargeRecord(1_000_000L, 20f, 4_600_000L, 80f, 0)

    /** A stored charge session, its report opened and showing its facts. */
    private fun storedReport(): SessionDetailActivity {
        // The 1800 here is what the charged fact shows as "1800 mAh".
        val session = StoredSession(1, 20, 80, 60, null, 1800, 1800, 18f, 10f, 300, 350, 10,
            mapOf(20 to 0, 50 to 900, 80 to 1800), mapOf(20 to 300, 80 to 350))
        runBlocking(Dispatchers.IO) {
            db.sessionDao().insert(record)
            // The session JSON is passed with the record's start time, which the report is opened
            // with.
            db.chargeDao().deleteSession(SessionEntity(session.toJson(), record.startTime))
        }
        val activity = report(SessionDetailActivity::class.java, record.startTime, record.endTime, 20f, 80f)
        // The stored session's facts arrive after the report opens.
        waitFor {
            activity.findViewById<View>(R.id.factsCard).visibility == View.VISIBLE &&
                facts(activity, R.id.factsContainer).contains(app.getString(R.string.session_fact_charged) + "=1800 mAh")
        }
        return activity
    }

    @Test
    fun deleteRemovesTheSessionFromTheDatabase() {
        val activity = storedReport()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_delete, 0)
        // The screen finishes after the delete action; only then are both tables checked.
        waitFor { activity.isFinishing }
        runBlocking(Dispatchers.IO) {
            // Both the charge session and its record must be gone.
            assertNull(db.chargeDao().loadSessions(record.startTime))
            assertEquals(emptyList<DischargeRecord>(), db.sessionDao().getAll())
        }
    }

    @Test
    fun shareHandsTheReportImageToTheChooser() {
        val activity = storedReport()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_share, 0)
        // The chooser may be started after this call returns, so the test waits for it instead of
        // reading it at once.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.prilanix.batterymeter.fileprovider", uri.authority)
    }

    @Test
    fun dischargeReportShowsTheStoredSession() {
        // The report is opened with 80% and 65%, and its used fact must read 15% and 420 mAh,
        // figures this session holds.
        val session = StoredDischargeSession(1_000_000L, 4_600_000L, 60, 80, 65, 15, 420, 420, 15f,
            20, 10, 200, 600, 30f, 40, 5, 220, 330, 7.5f, 300, 320, emptyList())
        // The session JSON is passed with its start time, 1_000_000, which the report is opened
        // with.
        runBlocking(Dispatchers.IO) { db.appDrainDao().fetchBatteryData(BatteryQuery(session.toJson(), 1_000_000L)) }
        val activity = report(DischargeDetailActivity::class.java, 1_000_000L, 4_600_000L, 80f, 65f)
        waitFor {
            activity.findViewById<View>(R.id.container).visibility == View.VISIBLE &&
                facts(activity, R.id.container).contains(app.getString(R.string.discharge_fact_used) + "=15% \u00B7 420 mAh")
        }
        // The summary ends with the drop of 80 − 65 = 15 points, written as "-15%".
        assertTrue(activity.findViewById<TextView>(R.id.tvSummary).text.endsWith("-15%"))
    }
}
