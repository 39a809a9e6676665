package com.prilanix.batterymeter.utils.battery

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Сессия разряда, сериализуемая в JSON.
 */
data class StoredDischargeSession(
    val startTime: Long,
    val endTime: Long,
    val durationMinutes: Int,
    val startLevel: Int,
    val endLevel: Int,
    val drainedPercent: Int,
    /** Расход за сессию в mAh. */
    val mahUsed: Int,
    /** Средний ток за сессию в mA. */
    val avgCurrentMa: Int,
    val drainPctPerHour: Float,
    val screenOnMinutes: Int,
    val screenOnUsedPercent: Int,
    /** Расход за Screen On сегмент в mAh. */
    val screenOnMah: Int,
    /** Средний ток за Screen On сегмент в mA. */
    val screenOnMa: Int,
    val screenOnDrainPctPerHour: Float,
    val screenOffMinutes: Int,
    val screenOffUsedPercent: Int,
    /** Расход за Screen Off сегмент в mAh. */
    val screenOffMah: Int,
    /** Средний ток за Screen Off сегмент в mA. */
    val screenOffMa: Int,
    val screenOffDrainPctPerHour: Float,
    val avgTempTenths: Int,
    val maxTempTenths: Int,
    val curve: List<DischargePoint>,
    val lastQRaw: Long = 0L,
) {
    fun toJson(): String = gson.toJson(this)

    companion object {
        // One instance is shared by toJson and fromJson, so writing and reading go through the
        // same object.
        private val gson = Gson()

        /** Возвращает null, если разбор JSON не удался. */
        fun fromJson(json: String): StoredDischargeSession? = runCatching {
            // A null or wrongly typed result fails this non-null cast, and runCatching turns that,
            // like any parse exception, into a null return.
            gson.fromJson(json, TypeToken.get(StoredDischargeSession::class.java)) as StoredDischargeSession
        }.getOrNull()
    }
}
