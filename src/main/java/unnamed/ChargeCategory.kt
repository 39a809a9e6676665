package unnamed

/** Phase and charge band a detection sample belongs to; the ordinal picks its storage keys. */
enum class ChargeCategory { DISCHARGE, CHARGE_LOW, CHARGE_MID, CHARGE_HIGH }
