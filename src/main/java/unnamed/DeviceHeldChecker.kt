/*
 * Checks whether the device is being held, behind a config flag and a delegate check. requestAd
 * gives a null result when the flag is off, when delegate.b() is true, or when no accelerometer is
 * present. Otherwise it registers an accelerometer listener and suspends until that listener
 * resumes it, or until registration fails. registerFocusListener attaches a window-focus listener
 * once per instance and syncs the current focus right away.
 */
package unnamed

import ads_mobile_sdk.ey0
import ads_mobile_sdk.q11
import ads_mobile_sdk.rh2
import ads_mobile_sdk.rj3
import ads_mobile_sdk.ur
import ads_mobile_sdk.vr1
import ads_mobile_sdk.x9
import ads_mobile_sdk.yr1
import ads_mobile_sdk.z21
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceHeldChecker(
  private val config: ey0,
  private val delegate: rj3,
  private val sensorManager: SensorManager?,
) : SuspendAction {
  private var focusListener: FocusChangeListener? = null

  public override suspend fun requestAd(): q11<vr1<Boolean?>> {
    val enabled =
      config.a("gads:is_device_held:enabled", false, ur.a) as Boolean
    if (!enabled) {
      return q11(vr1(null))
    }

    if (delegate.b()) {
      return q11(vr1(null))
    }

    val accel =
      sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return q11(vr1(null))
    val result = suspendCancellableCoroutine<Boolean?> { cont ->
      val accelListener = yr1(this, cont)

      // Unregisters the listener when the caller is cancelled, so that the sensor does not stay
      // registered.
      cont.invokeOnCancellation { sensorManager?.unregisterListener(accelListener) }
      // A missing SensorManager counts as a failed registration.
      val registered =
        sensorManager?.registerListener(accelListener, accel, SensorManager.SENSOR_DELAY_GAME)
          ?: false
      // Resume with no reading only if the continuation is still pending.
      if (!registered && cont.isActive) {
        cont.resume(null)
      }
    }
    return q11(vr1(result))
  }

  fun registerFocusListener(view: View) {
    // A second call does nothing, even with a different view.
    if (focusListener != null) {
      return
    }
    focusListener = FocusChangeListener()
    view.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
    // If the view already has focus, no change callback will arrive for that state, so the state
    // is pushed here.
    if (view.hasWindowFocus()) {
      rh2.a()
      val tracker = x9.d
      val focused = tracker.a()
      // The stored value is updated and listeners are notified only when the value read differs,
      // and notification also needs tracker.a to be set.
      if (tracker.b != focused) {
        tracker.b = focused
        if (tracker.a) {
          tracker.a(focused)
          tracker.c?.onFocusChanged(focused)
        }
      }
    }
  }

  public override fun getSettings(): z21 {
    return z21.IS_DEVICE_HELD
  }
}
