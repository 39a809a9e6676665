package unnamed

/** The history list's weekly charge summary card. */
data class SessionSummaryItem(val summary: DailyChargeSummarizer.Summary) : Versioned {
    override fun itemId(): Long = 0L
    override fun spanCount(): Int = 1
}
