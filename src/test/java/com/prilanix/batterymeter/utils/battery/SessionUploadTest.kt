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
        TestHost.freshPreferences()
        val server = ApiServerSupport.start(20)
        try {
            val service = Robolectric.buildService(BatteryService::class.java).get()
            val summary = ChargingSessionSummary(
                "upload_test_fp", 1, null, mapOf("50" to LevelData(12f, 9f, false, 5, 0, emptyMap())),
                40, 80, 30, 1800, 120, false, null, 300, 20
            )
            // Remote Config has no value here, so the app's own default of 4 a day applies.
            repeat(5) { uploadSessionCoroutine(summary, ChargingSessionTracker.StoppedSession(summary, true), service, 1_000L + it) }
            assertEquals(4, server.sessions("upload_test_fp").size)
        } finally {
            ApiServerSupport.stop(server)
        }
    }
}
