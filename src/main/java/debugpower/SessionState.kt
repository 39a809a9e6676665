package debugpower

/** Steps of the guided test: wait for and collect a discharge phase, then a charge phase, then analyse. */
enum class SessionState {
    IDLE,
    WAITING_DISCHARGE,
    COLLECTING_DISCHARGE,
    WAITING_CHARGE,
    COLLECTING_CHARGE,
    ANALYZING,
    COMPLETE,
}
