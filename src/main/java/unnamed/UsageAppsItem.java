package unnamed;

import java.util.List;

/** The usage list's 7-day screen time chart, one bar per day in minutes. */
public final class UsageAppsItem implements Versioned {
    public final List<HourBucket> days;

    public UsageAppsItem(List<HourBucket> days) {
        this.days = days;
    }
}
