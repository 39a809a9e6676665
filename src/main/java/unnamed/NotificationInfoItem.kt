package unnamed

/** The items the persistent notification can show; key is the value stored in the settings set. */
enum class NotificationInfoItem(val key: String) {
    PERCENT("percent"),
    TEMPERATURE("temperature"),
    REMAINING_TIME("remaining_time"),
    WATTAGE("wattage"),
    AMPERES("amperes"),
    CHARGING_TIME("charging_time"),
    DISCHARGE_TIME("discharge_time"),
}
