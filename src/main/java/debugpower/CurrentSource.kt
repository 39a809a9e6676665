package debugpower

/** Which BatteryManager current property the test reads; NONE when neither gives readings. */
enum class CurrentSource { CURRENT_NOW, CURRENT_AVERAGE, NONE }
