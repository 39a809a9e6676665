package unnamed

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (Room and coroutines answer on other threads). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
