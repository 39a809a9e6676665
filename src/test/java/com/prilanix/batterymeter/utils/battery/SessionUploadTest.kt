/*
 * Runs BatteryService under Robolectric against a server started by ApiServerSupport, sends
 * charging-session summaries through uploadSessionCoroutine, and checks what the server kept. The
 * first test uploads one summary five times and expects four sessions stored for its fingerprint.
 * The second test uploads three sessions on different plug types and reads the benchmark back
 * through FetchBenchmarkTest.fetch. Each test resets preferences first and stops the server in a
 * finally block, so a failed assertion does not leave the server running.
 */
package com.prilanix.batterymeter.utils.battery

import com.prilanix.batterymeter.TestHost
import com.prilanix.batterymeter.services.BatteryService
import com.prilanix.batterymeter.services.uploadSessionCoroutine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ChargingSessionTracker

@RunWith(RobolectricTestRunner::class)
class SessionUploadTest {

    @Test
    fun chargeSessionsAreUploadedUntilTheDailyCap() = runBlocking {
        // Starts from fresh preferences so that values stored by an earlier test cannot change how
        // many uploads are accepted.
        TestHost.freshPreferences()
        val server = ApiServerSupport.start(20)
        try {
            val service = Robolectric.buildService(BatteryService::class.java).get()
            // The same summary is reused for all five uploads, and only the timestamp passed to
            // each call differs.
            val summary = ChargingSessionSummary(
                "upload_test_fp", 1, null, mapOf("50" to LevelData(12f, 9f, false, 5, 0, emptyMap())),
                40, 80, 30, 1800, 120, false, null, 300, 20
            )
            // Remote Config has no value here, so the app's own default of 4 a day applies.
            repeat(5) { uploadSessionCoroutine(summary, ChargingSessionTracker.StoppedSession(summary, true), service, 1_000L + it) }
            // Five uploads with timestamps 1000 to 1004 against a cap of four leave exactly four
            // stored for this fingerprint.
            assertEquals(4, server.sessions("upload_test_fp").size)
        } finally {
            ApiServerSupport.stop(server)
        }
    }

    @Test
    fun uploadedSessionsGiveTheBenchmarkItsChargeProfile() = runBlocking {
        TestHost.freshPreferences()
        val server = ApiServerSupport.start(20)
        try {
            val service = Robolectric.buildService(BatteryService::class.java).get()
            // Charge per level is even, so each session's minutes spread evenly over its levels.
            fun session(plug: Int, start: Int, end: Int, minutes: Int, temps: Map<Int, Int>) = ChargingSessionSummary(
                "profile_test_fp", plug, null, mapOf("50-60" to LevelData(12f, 9f, false, 5, 0, emptyMap())),
                start, end, minutes, minutes * 60, 120, false, null, 300, 20,
                qPerLevel = (start..end).associateWith { 40_000L * it }, tempPerLevel = temps
            )
            // Plug codes 1 and 2 both feed the acCharger figures checked below, and plug code 4
            // feeds the wirelessCharger figures.
            listOf(session(1, 0, 100, 100, mapOf(20 to 310, 85 to 390)), session(2, 0, 100, 50, mapOf(85 to 380)),
                session(4, 30, 80, 100, mapOf(50 to 330))).forEachIndexed { i, s ->
                uploadSessionCoroutine(s, ChargingSessionTracker.StoppedSession(s, true), service, 1_000L + i)
            }
            // The benchmark is fetched by fingerprint, so it reflects only what these three
            // uploads stored.
            val bench = FetchBenchmarkTest.fetch("profile_test_fp").benchmark
            // AC: 60 s and 30 s a level average to 45 s; wireless: 2 min a level, also outside 30..80.
            assertEquals(60, bench.acCharger.chargeTime0To80Min)
            // At 45 s a level, levels 0 to 80 take 3600 s, which is 60 minutes, and levels 0 to
            // 100 take 4500 s, which is 75 minutes.
            assertEquals(75, bench.acCharger.chargeTime0To100Min)
            // The cumulative time to level 50 at 45 s a level is 50 × 45 = 2250 s.
            assertEquals(2250.0, bench.acCharger.cumulativeSeconds[50]!!, 0.0)
            // The two AC readings at level 85, 390 and 380, average to 385.
            assertEquals(385, bench.acCharger.avgTemp[85])
            // 100 minutes over the 50 levels from 30 to 80 gives 120 s a level, so 100 levels take
            // 200 minutes.
            assertEquals(200, bench.wirelessCharger.chargeTime0To100Min)
        } finally {
            ApiServerSupport.stop(server)
        }
    }
}
