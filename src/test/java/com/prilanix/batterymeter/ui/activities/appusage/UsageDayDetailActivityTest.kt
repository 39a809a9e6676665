/*
 * Checks the usage day detail screen against usage statistics fed into a shadowed
 * UsageStatsManager. Two apps are given foreground time on one day, and the screen must add them
 * up, compare the sum with a given average and list each app. A plain Application is used instead
 * of the app's own. Preferences are reset inside the test, and the database is closed after it.
 */
package com.prilanix.batterymeter.ui.activities.appusage

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.prilanix.batterymeter.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import unnamed.BatteryPrefs
import unnamed.waitFor
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UsageDayDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() {
        // Closes the database the screen opened, so it does not stay open into the next test.
        TestHost.closeDatabase()
    }

    @Test
    fun showsTheDaysFigures() {
        TestHost.freshPreferences()
        // Midnight two days back: the day the screen is opened on.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2); set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val usm = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        for ((pkg, minutes) in listOf("com.example.maps" to 180L, "com.example.chat" to 60L)) {
            // Each entry spans 1:00 to 2:00 of that day, so it falls inside it. The two entries
            // have 180 and 60 minutes in the foreground, 240 minutes in total.
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(day + 3_600_000L).setLastTimeStamp(day + 7_200_000L)
                .setLastTimeUsed(day + 7_200_000L).setTotalTimeInForeground(minutes * 60_000L).build())
        }
        val intent = Intent(app, UsageDayDetailActivity::class.java)
            .putExtra("extra_day_start", day).putExtra("extra_comparison_avg", 3_600_000L)
        val activity = Robolectric.buildActivity(UsageDayDetailActivity::class.java, intent).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        // The figures are filled in after the screen opens, so the test waits until the total
        // appears.
        waitFor { text(R.id.tvTotal).isNotEmpty() }
        assertEquals("4 hr 0 min", text(R.id.tvTotal))
        assertEquals(app.getString(R.string.usage_day_vs_average, "+3 hr 0 min"), text(R.id.tvVsAvg))
        assertEquals(app.getString(R.string.usage_day_apps_used, 2), text(R.id.tvApps))
        // One row per app with usage on that day.
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.appsContainer).childCount)
    }
}
