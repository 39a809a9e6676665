/*
 * Turns selections in the usage history into detail screens, launched through the owning
 * AppUsageFragment. A chosen day opens UsageDayDetailActivity with that day's start and, for
 * comparison, the average of all other days in the fragment's usage list. A chosen app opens
 * AppUsageDetailActivity with the entry as the extra "item". Nothing opens while the fragment has
 * no context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prilanix.batterymeter.ui.activities.appusage.AppUsageDetailActivity;
import com.prilanix.batterymeter.ui.activities.appusage.UsageDayDetailActivity;

import java.util.ArrayList;

public final class UsageNavigationListener extends HistoryListener {
    public final AppUsageFragment owner;

    public UsageNavigationListener(AppUsageFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDaySelected(long dayStart) {
        AppUsageFragment appUsageFragment = this.owner;

        // Average usage of all days other than the selected one
        Iterable<HourBucket> buckets = (Iterable) appUsageFragment.usageList;
        // Every bucket whose time equals dayStart is left out, including duplicates, so only other
        // days feed the average.
        ArrayList<HourBucket> otherDays = new ArrayList<>();
        for (HourBucket bucket : buckets) {
            if (bucket.time != dayStart) {
                otherDays.add(bucket);
            }
        }
        long averageMs;
        // With no other days, the comparison value is 0. Otherwise the mean is scaled by 60000:
        // values 30 and 60 average 45, which gives 2,700,000.
        if (otherDays.isEmpty()) {
            averageMs = 0L;
        } else {
            ArrayList<Double> values = new ArrayList<>(otherDays.size());
            int size = otherDays.size();
            int i = 0;
            while (i < size) {
                HourBucket bucket = otherDays.get(i);
                i++;
                values.add(Double.valueOf(bucket.value));
            }
            averageMs = (long) (kotlin.collections.CollectionsKt.averageOfDouble(values) * 60000.0);
        }
        long targetTime = averageMs;

        Context context = appUsageFragment.getContext();
        if (context != null) {
            Intent targetIntent = new Intent(context, UsageDayDetailActivity.class)
                    .putExtra("extra_day_start", dayStart)
                    .putExtra("extra_comparison_avg", targetTime);
            appUsageFragment.openSettings(targetIntent);
        }
    }

    @Override
    public final void onAppSelected(AppUsageEntry app) {
        // A null entry is ignored.
        if (app != null) {
            AppUsageFragment appUsageFragment = this.owner;
            Context context = appUsageFragment.getContext();
            if (context != null) {
                Intent targetIntent = new Intent(context, AppUsageDetailActivity.class)
                        .putExtra("item", app);
                appUsageFragment.openSettings(targetIntent);
            }
        }
    }
}
