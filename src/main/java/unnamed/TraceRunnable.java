/*
 * Runnable whose id picks the work: 0 runs a failed-request callback inside a named trace section,
 * and any other id expires a stored app set ID. The expiry path reads the last-used time from
 * preferences and, once the limit has passed, removes the ID and then its timestamp, logging each
 * removal that fails to commit.
 */
package unnamed;

import android.content.Context;
import android.os.Trace;
import android.util.Log;

public final class TraceRunnable implements Runnable {
	public final int id;
	public final Object target;

	public TraceRunnable(int i, Object obj) {
		this.id = i;
		this.target = obj;
	}

	@Override
	public final void run() {
		int i = this.id;
		Object obj = this.target;
		switch (i) {
			case 0:
				TraceSection.beginSection("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnFallbackExecutor  onFailed running callback");
				FailedCallbackTask task = (FailedCallbackTask) obj;
				// The trace section is ended even when the task throws; an error from ending it is
				// attached as suppressed, so the task's own exception is the one rethrown.
				try {
					task.run();
				} catch (Throwable th) {
					try {
						Trace.endSection();
					} catch (Throwable th2) {
						th.addSuppressed(th2);
					}
					throw th;
				}
				Trace.endSection();
				return;
			default:
				Context context = ((AppSetIdStore) obj).context;
				// -1 means no last-used time is stored.
				long j = AppSetIdStore.getPrefs(context).getLong("app_set_id_last_used_time", -1L);
				// The stored ID expires 390 days after its last use.
				long j2 = j != -1 ? 33696000000L + j : -1L;
				String str = "AppSet";
				// With a stored time, 33696000000 ms is 390 × 86,400,000 added to it; with -1
				// nothing is removed.
				if (j2 != -1L && System.currentTimeMillis() > j2) {
					if (!AppSetIdStore.getPrefs(context).edit()
							.remove("app_set_id")
							.commit()) {
						String strValueOf = String.valueOf(context.getPackageName());
						Log.e(str, strValueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(strValueOf) : new String("Failed to clear app set ID generated for App "));
					}
					// The timestamp lives in the app_set_id_storage preferences, and it is removed
					// even if clearing the ID failed.
					if (!context.getSharedPreferences("app_set_id_storage", 0).edit()
							.remove("app_set_id_last_used_time")
							.commit()) {
						String strValueOf2 = String.valueOf(context.getPackageName());
						Log.e(str, strValueOf2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(strValueOf2) : new String("Failed to clear app set ID last used time for App "));
					}
				}
				return;
		}
	}
}
