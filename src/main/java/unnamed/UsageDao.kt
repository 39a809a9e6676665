package unnamed

/** The app_drain table (AppDatabase.batteryDao()): per-app drain of each discharge session. */
interface UsageDao {
    // Rows of sessions that started at or after the cutoff.
    suspend fun getRecentDrains(cutoff: Long): List<AppDrainEntry>

    // Replaces the rows of the session that started at sessionStart with the given ones.
    suspend fun insertAppDrains(sessionStart: Long, entries: List<AppDrainEntry>)

    // Deletes the rows of sessions that started before the cutoff.
    suspend fun deleteOlderThan(cutoff: Long)
}
