/*
 * Checks that a boot-completed intent handed to PowerConnectionReceiver starts BatteryService with
 * the "start_service" action that BatteryServiceTest starts it with.
 */
package com.prilanix.batterymeter.services

import com.prilanix.batterymeter.TestHost
import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BatteryPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PowerConnectionReceiverTest {
    @Test
    fun bootStartsTheBatteryService() {
        val app = RuntimeEnvironment.getApplication()
        // The preferences object is static; a fresh one per test keeps earlier tests' values out.
        TestHost.freshPreferences()

        // onReceive is called directly; Robolectric records startService calls on the application
        // shadow rather than running them, and nextStartedService takes the first one.
        PowerConnectionReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val started = shadowOf(app).nextStartedService
        assertEquals(BatteryService::class.java.name, started.component!!.className)
        assertEquals("start_service", started.action)
    }
}
