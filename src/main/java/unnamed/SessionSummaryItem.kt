package unnamed

/** The history list's weekly charge summary card. */
data class SessionSummaryItem(@JvmField val summary: DailyChargeSummarizer.Summary) : Versioned
