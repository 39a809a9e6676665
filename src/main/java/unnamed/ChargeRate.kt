@file:JvmName("ChargeRate")

package unnamed

import kotlin.math.roundToInt

/**
 * The charge (or drain) rate in percent of the battery per hour for a current in mA, against the
 * capacity the user set: 1500 mA on a 5000 mAh battery gives 30. Without a known capacity, 0.
 */
fun estimateChargeRate(currentMa: Int): Int {
    val capacity = BatteryPrefs.getBatteryCapacityMah()
    if (capacity <= 0) return 0
    return (currentMa * 100f / capacity).roundToInt()
}
