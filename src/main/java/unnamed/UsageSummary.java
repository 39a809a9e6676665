package unnamed;

/** The usage tab's summary: total screen time, app count, most used app, latest and average day. */
public final class UsageSummary {
    public final long screenTimeMs;
    public final int appCount;
    public final String mostUsedPackage;
    public final long yesterdayMs;
    public final long dailyAverageMs;

    public UsageSummary(long screenTimeMs, int appCount, String mostUsedPackage, long yesterdayMs, long dailyAverageMs) {
        this.screenTimeMs = screenTimeMs;
        this.appCount = appCount;
        this.mostUsedPackage = mostUsedPackage;
        this.yesterdayMs = yesterdayMs;
        this.dailyAverageMs = dailyAverageMs;
    }
}
