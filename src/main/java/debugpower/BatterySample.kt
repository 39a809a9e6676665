package debugpower

/**
 * One reading taken by the debug power test: BatteryManager properties (Int.MIN_VALUE /
 * Long.MIN_VALUE where unsupported) and the sticky battery broadcast's extras.
 */
data class BatterySample(
    val timestamp: Long,
    val currentNow: Int,
    val currentAverage: Int,
    val chargeCounter: Long,
    val energyCounter: Long,
    val voltage: Int,
    val temperature: Int,
    val status: Int,
    val level: Int,
    val plugged: Int,
    val health: Int,
    val present: Boolean,
    val technology: String?,
    val screenOn: Boolean,
    val powerSave: Boolean,
)
