/*
 * Removes cached pending reports from a SharedPreferences string set whose entries have the form
 * id:kind:time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class PendingReportStore {
    private static final String KEY_REPORTS = "pending_reports";
    private static final String PREFS_NAME = "hsdp_report_cache";

    /**
     * Static synchronized, so the read, modify and write of the set is done by one caller at a
     * time within the process. An empty list writes the set back unchanged.
     */
    public static synchronized void removeReports(Context context, ArrayList<PendingReport> reports) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        Set<String> set = prefs.getStringSet(KEY_REPORTS, new HashSet<>());
        // Copied because Android requires that the set returned by getStringSet not be modified.
        HashSet hashSet = new HashSet(set);
        for (PendingReport report : reports) {
            // Removal matches only when all three parts match a stored entry exactly.
            hashSet.remove(report.id + ":" + report.kind + ":" + report.time);
        }
        // apply writes asynchronously; the edit is visible to later reads in this process right
        // away.
        prefs.edit().putStringSet("pending_reports", hashSet).apply();
    }
}
