/*
 * Feeds every usage state from the view model's flow into a UsageStateCollector.
 */
package unnamed

internal suspend fun UsageCollectSuspend(fragment: AppUsageFragment, binding: AppUsageBinding) {
    val flow = fragment.viewModel.value.usageFlow
    flow.collect(UsageStateCollector(fragment, binding))
}
