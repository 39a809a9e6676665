package com.prilanix.batterymeter.utils.battery

/**
 * Punto de descarga: [tMin] = minutos transcurridos desde el inicio de la sesión.
 * [wallMs] = timestamp de pared; 0 si no se conoce.
 */
data class DischargePoint(
    val tMin:      Int,   // minutos desde el inicio de la sesión de descarga
    val level:     Int,   // nivel de batería en ese momento
    val tempTenths: Int,  // temperatura en décimas de °C
    val wallMs:    Long = 0L,
) {
    // Sin wallMs, lo estima a partir de tMin sumado a fallbackMs
    fun wallMsOr(fallbackMs: Long): Long = if (wallMs > 0L) wallMs else tMin * 60_000L + fallbackMs
}
