package unnamed

/** One battery reading handed to the listeners' onBatteryUpdate. */
class BatteryUpdate(@JvmField val data: BatteryInfo)
