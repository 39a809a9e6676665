package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The charge_history table (AppDatabase.sessionDao()). start_time is the key, so a record stored
 * with the start time of another replaces it.
 */
interface ChargeHistoryDao {
    suspend fun insert(record: DischargeRecord): Long

    // A record whose start time is already stored is dropped, and -1 returned.
    suspend fun insertOrIgnore(record: DischargeRecord): Long

    suspend fun getAll(): List<DischargeRecord>

    // The record with the latest start time, or null when the table is empty.
    suspend fun latestRecord(): DischargeRecord?

    // Records that overlap [from, to), oldest first.
    suspend fun getChargesBetween(from: Long, to: Long): List<DischargeRecord>

    suspend fun deleteBySessionId(startTime: Long)

    // Charges that raised the level and discharges that lowered it, newest first; emits again after
    // every change to the table.
    fun getRecords(): Flow<List<DischargeRecord>>

    suspend fun countAll(): Int

    suspend fun deleteByType(type: Int)

    suspend fun clearHistory()
}
