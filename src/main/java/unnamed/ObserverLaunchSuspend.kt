/*
 * Runs the usage collection each time the fragment's view lifecycle reaches RESUMED, cancelling it
 * when the view drops below that state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ObserverLaunchSuspend(fragment: AppUsageFragment, binding: AppUsageBinding) {
    val viewLifecycle = fragment.viewLifecycleOwner
    val lifecycle = viewLifecycle.lifecycle
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { UsageCollectSuspend(fragment, binding) }
}
