package unnamed

/** A title row between the history cards and the session rows; [topPaddingDp] spaces it. */
data class SectionHeaderItem(val title: String, val subtitle: String?, val topPaddingDp: Int) : Versioned
