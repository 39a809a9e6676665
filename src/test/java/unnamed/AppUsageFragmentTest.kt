/*
 * Hosts AppUsageFragment in a bare AppCompatActivity and feeds it usage stats through
 * Robolectric's UsageStatsManager shadow. When usage access is granted through the AppOpsManager
 * shadow, the list must show today's apps other than this one, ordered by foreground time, each
 * with its share of the counted total. Without that grant, the empty-state view shows and the list
 * is hidden. Preferences are reset before each test and the database is closed after it.
 */
package unnamed

import com.prilanix.batterymeter.TestHost
import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.prilanix.batterymeter.R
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
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/**
 * The plain Application replaces the app's own application class, so only what the fragment itself
 * starts runs during these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUsageFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun prefs() = TestHost.freshPreferences()

    @After
    fun closeDatabase() {
        TestHost.closeDatabase()
    }

    /**
     * The fragment is added with commitNow, so its view exists when the content root is returned;
     * its data arrives later, which is why the tests wait.
     */
    private fun showTab(): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AppUsageFragment(), "usage").commitNow()
        return activity.findViewById(android.R.id.content)
    }

    @Test
    fun listsTheAppsWithTheirTimeAndShare() {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Allowing the usage-stats op for this uid and package is the grant the fragment needs;
        // the empty-state test leaves it unset.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val usm = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        // The app's own use is left out of the list and the shares.
        for ((pkg, minutes) in listOf("com.example.maps" to 90L, "com.example.chat" to 30L, app.packageName to 10L)) {
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 1_000L).setLastTimeStamp(now - 500L)
                .setLastTimeUsed(now - 500L).setTotalTimeInForeground(minutes * 60_000L).build())
        }
        // An app used only yesterday is not among today's apps.
        val yesterday = now - 24 * 60 * 60_000L
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
            .setPackageName("com.example.old").setFirstTimeStamp(yesterday - 1_000L).setLastTimeStamp(yesterday - 500L)
            .setLastTimeUsed(yesterday - 500L).setTotalTimeInForeground(60 * 60_000L).build())
        val list = showTab().findViewById<RecyclerView>(R.id.recycler_view)
        // Summary, 7-day chart and title come before the apps, busiest first.
        waitFor { (list.adapter?.itemCount ?: 0) == 5 }
        // With three header items first, the apps start at index 3.
        val items = (list.adapter as ItemAdapter).items
        // maps has 90 of the 120 counted minutes, which gives the 75% share checked below.
        val maps = items[3] as AppUsageEntry
        assertEquals("com.example.maps", maps.packageName)
        // 90 minutes expressed in milliseconds, as stored in the usage stats.
        assertEquals(90 * 60_000L, maps.screenTime)
        assertEquals(75.0, maps.sharePercent, 0.001)
        // chat has 30 of the 120 minutes, which is 25%; the app's own 10 minutes are not part of
        // the total.
        assertEquals(25.0, (items[4] as AppUsageEntry).sharePercent, 0.001)
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun withoutUsageAccessTheEmptyStateShows() {
        val root = showTab()
        // Without the usage-access grant, the fragment shows the empty view instead of the list.
        waitFor { root.findViewById<View>(R.id.tv_empty_recycler_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, root.findViewById<View>(R.id.recycler_view).visibility)
    }
}
