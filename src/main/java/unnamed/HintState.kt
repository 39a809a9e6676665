package unnamed

/** What the charging-screen hint reports: the screen opened after a plug, or it stays blocked. */
enum class HintState { ARRIVED, STILL_BLOCKED }
