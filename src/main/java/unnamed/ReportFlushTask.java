/*
 * Runnable with two modes over the map in the service's field c. Mode 0 adds a "<key>:4:5" entry
 * for each key to the "pending_reports" string set in the "hsdp_report_cache" preferences, so key
 * "abc" gives "abc:4:5". Any other mode calls a(4) on each value, removes that entry and then logs
 * a debug line.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ReportFlushTask implements Runnable {

    public final int mode;
    public final com.google.android.play.core.hsdp.service.c service;

    public ReportFlushTask(com.google.android.play.core.hsdp.service.c client, int i) {
        this.mode = i;
        this.service = client;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                com.google.android.play.core.hsdp.service.c client = this.service;
                Iterator iterator = ((AbstractMap) client.c).keySet().iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    Context context = client.a;
                    // Queue a pending report entry for this overlay
                    synchronized (PendingReportStore.class) {
                        // Locking on PendingReportStore.class keeps this read-modify-write from
                        // interleaving with others that lock the same class.
                        SharedPreferences preferences = context.getSharedPreferences("hsdp_report_cache", 0);
                        Set stringSet = preferences.getStringSet("pending_reports", new HashSet<>());
                        // Copied because the set returned by getStringSet must not be changed in
                        // place. Being a set, it ignores an entry that is already pending.
                        HashSet set = new HashSet<>(stringSet);
                        set.add(str + ":4:5");
                        preferences.edit().putStringSet("pending_reports", set).apply();
                    }
                }
                return;
            default:
                com.google.android.play.core.hsdp.service.c client2 = this.service;
                Iterator it = client2.c.values().iterator();
                while (it.hasNext()) {
                    ((com.google.android.play.core.hsdp.service.j) it.next()).a(4);
                    // Removing through the iterator drops each entry right after a(4) without
                    // breaking the iteration.
                    it.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
        }
    }
}
