package unnamed

/** The history list's weekly charge summary card. */
data class SessionSummaryItem(val summary: DailyChargeSummarizer.Summary) : Versioned
