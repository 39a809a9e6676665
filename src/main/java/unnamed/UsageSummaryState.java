package unnamed;

/** The usage list's summary card. */
public final class UsageSummaryState implements Versioned {
    public final UsageSummary summary;

    public UsageSummaryState(UsageSummary summary) {
        this.summary = summary;
    }
}
