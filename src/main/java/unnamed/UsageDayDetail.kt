package unnamed

/**
 * One day of app usage: total foreground time against the comparison average, first and last use,
 * the apps used, the battery drained that day and the per-app rows.
 */
data class UsageDayDetail(
    val dayStart: Long,
    val hasData: Boolean,
    val totalUsageMs: Long,
    val averageMs: Long,
    val aboveAverageMs: Long,
    val firstUsedMs: Long,
    val lastUsedMs: Long,
    val appUsageCount: Int,
    val batteryPercent: Int,
    val batteryMah: Int,
    val perAppItems: List<AppUsageEntry>,
)
