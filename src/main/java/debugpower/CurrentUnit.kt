package debugpower

/** Unit hypotheses for raw current readings; factor turns a raw reading into µA. */
enum class CurrentUnit(val factor: Double, val label: String) {
    UA(1.0, "µA"),
    MA(1000.0, "mA"),
}
